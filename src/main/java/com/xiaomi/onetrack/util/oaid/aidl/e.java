/*
 * Client-side Binder binding with the same shape as d. asInterface returns a local e when the
 * binder holds one under the decoded descriptor, and a Proxy otherwise; the proxy's a method sends
 * three strings in transaction 1 and returns the string reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.util.base.strings.decode.StringDecoder2;

public interface e extends IInterface {

    abstract class Stub extends Binder implements e {
        public static e asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 203));
            if (iin != null && iin instanceof e)
                return (e) iin;
            // Binders for which queryLocalInterface finds nothing of type e, such as cross-process
            // ones, are wrapped so that calls go through transact.
            return new Proxy(obj);
        }

        public static class Proxy implements e {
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
                    _data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 178));
                    _data.writeString(pkg);
                    _data.writeString(params);
                    _data.writeString(signature);
                    this.remote.transact(1, _data, _reply, 0);
                    // readException must come before readString because the reply starts with the
                    // exception header; a remote error is rethrown here, caught below, and the
                    // method returns null.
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
