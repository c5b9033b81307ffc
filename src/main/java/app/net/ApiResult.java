/*
 * Plain holder for a paged list result, where a code of 0 counts as success and toString prints
 * the name, code, duration and status.
 */
package app.net;

import java.util.List;

public class ApiResult<T> {

    public int code;
    public int status;
    public double duration;
    public String name;
    public List<T> list;

    public List<T> getList() {
        return list;
    }

    public boolean isSuccess() {
        return code == 0;
    }


    @Override
    public String toString() {
        return "{" +
                "name:" + name +
                "，code:" + code +
                ", duration:'" + duration +
                ", status=" + status +
                '}';
    }
}
