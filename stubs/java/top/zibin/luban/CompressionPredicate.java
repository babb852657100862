// Stand-in for Luban (top.zibin.luban): decides whether a picture is compressed (false: handed on as it is).
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
