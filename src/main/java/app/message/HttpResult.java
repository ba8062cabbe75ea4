package app.message;

import codec.StringDecoder;
import codec.StringDecoder2;

 public class HttpResult  {
    public int timeout = 500;
    public long timestamp = 0L;
    public String title = "";
    public String name = "";
    public byte[] payload;

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 42) +
                name + '\'' +
                StringDecoder.decode(new byte[]{}, 251)+ timeout+
                StringDecoder.decode(new byte[]{}, 34)+ timestamp +
                StringDecoder.decode(new byte[]{}, 61)+ title+'\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setTitle(String mTitle) {
        title = mTitle;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getTitle() {
        return title;
    }

    public void setName(String mName) {
        name = mName;
    }

    public void setPayload(byte[] mPayload) {
        this.payload = mPayload;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    public int getTimeout() {
        return this.timeout;
    }
}
