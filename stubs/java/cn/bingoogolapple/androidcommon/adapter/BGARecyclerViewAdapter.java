// Stand-in for the BGA adapter (cn.bingoogolapple.androidcommon.adapter): a RecyclerView adapter with one row
// layout; subclasses fill each row in fillData.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGAViewHolderHelper> {

    private final int itemLayoutId;
    private List<M> data = new ArrayList<>();

    public BGARecyclerViewAdapter(RecyclerView recyclerView, @LayoutRes int itemLayoutId) {
        // The recyclerView argument is ignored in this stub; the library's adapter keeps it and
        // takes its context from it.
        this.itemLayoutId = itemLayoutId;
    }

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    public void setData(List<M> data) {
        this.data = data != null ? data : new ArrayList<M>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BGAViewHolderHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BGAViewHolderHelper(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BGAViewHolderHelper holder, int position) {
        fillData(holder, position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
