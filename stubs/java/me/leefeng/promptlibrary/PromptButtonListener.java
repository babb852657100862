// Stand-in for promptlibrary (me.leefeng.promptlibrary): what a sheet button does once the sheet is closed.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
