/*
 * Holds two integer codes and a typed payload, with equality, hashing and toString all based on
 * those three fields.
 */
package com.priderex.xchat_android_core.bean;

public class BaseProtocol<T> {
    protected int first;
    protected int second;
    protected T data;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check ignores the type argument and the subclass, so a
        // BaseProtocol<String> and a BaseProtocol<Integer> with equal codes and both data null
        // compare equal.
        if (!(o instanceof BaseProtocol)) return false;

        BaseProtocol<?> other = (BaseProtocol<?>) o;

        if (getFirst() != other.getFirst()) return false;
        if (getSecond() != other.getSecond()) return false;
        // Compares data null-safely: two null payloads are equal, and a null payload never equals
        // a non-null one.
        return getData() != null ? getData().equals(other.getData()) : other.getData() == null;
    }

    public T getData() {
        return data;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike. For example, first=1,
        // second=2 and data null gives 31*1+2=33, then 31*33+0=1023.
        int result = getFirst();
        result = 31 * result + getSecond();
        result = 31 * result + (getData() != null ? getData().hashCode() : 0);
        return result;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public String toString() {
        return "BaseProtocol{" +
                "first=" + first +
                ", second=" + second +
                ", data='" + data + '\'' +
                '}';
    }

    public BaseProtocol(int first, int second, T data) {
        this.first = first;
        this.second = second;
        this.data = data;
    }

    /**
     * Leaves both codes at 0 and data null until the setters run.
     */
    public BaseProtocol() {
    }

}
