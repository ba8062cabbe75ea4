/*
 * Client-side Binder binding for a remote service. asInterface turns an IBinder into a d: it
 * prefers a local object registered under the decoded descriptor and otherwise wraps the binder in
 * a Proxy. The proxy's a method marshals three strings into one transaction and unmarshals a
 * single string reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.util.base.strings.decode.StringDecoder;
import app.util.base.strings.decode.StringDecoder2;

public interface d extends IInterface {

    abstract class Stub extends Binder implements d {
        public static d asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result
            // before calling a.
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 223));
            if (iin != null && iin instanceof d)
                return (d) iin;
            return new Proxy(obj);
        }

        public static class Proxy implements d {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String a(String pkg, String params, String signature) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result = null;
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 35));
                    _data.writeString(pkg);
                    _data.writeString(params);
                    _data.writeString(signature);
                    // Transaction code 1 is synchronous (flags 0), and the write order pkg,
                    // params, signature must match the order in which the service reads them.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _data.recycle();
                    _reply.recycle();
                }
                return _result;
            }
        }
    }
}
