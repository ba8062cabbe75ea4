/*
 * Mutable holder of one HTTP answer: the status code (500 until set), the receive time, a title, a
 * text body and a raw payload. toString joins these fields with labels looked up by index.
 */
package app.message;

import codec.StringDecoder;
import codec.StringDecoder2;

 public class HttpResult  {
    public int code = 500;
    public long timestamp = 0L;
    public String title = "";
    public String body = "";
    public byte[] payload;

    @Override
    public String toString() {
        // The labels come by index from the two decoder classes; a quote character follows the
        // body and the title.
        return StringDecoder2.decode(new byte[]{}, 42) +
                body + '\'' +
                StringDecoder.decode(new byte[]{}, 251)+ code+
                StringDecoder.decode(new byte[]{}, 34)+ timestamp +
                StringDecoder.decode(new byte[]{}, 61)+ title+'\'' +
                '}';
    }

    public String getBody() {
        return body;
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

    public void setBody(String mBody) {
        body = mBody;
    }

    public void setPayload(byte[] mPayload) {
        this.payload = mPayload;
    }

    public void setCode(int code) {
        this.code = code;
    }
    public int getCode() {
        return this.code;
    }
}
