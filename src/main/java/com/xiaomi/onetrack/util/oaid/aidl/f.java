/*
 * Binder binding for a service with one method, a, which takes no arguments and returns a string.
 * On construction, Stub registers itself under a descriptor so that same-process lookups find it.
 * Proxy, declared directly in the interface, makes the remote call.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.util.base.strings.decode.StringDecoder;
import app.util.base.strings.decode.StringDecoder2;

public interface f extends IInterface {

    String a();

    abstract class Stub extends Binder implements f {

        public Stub() {
            this.attachInterface(this,
                    StringDecoder.decode(new byte[]{}, 136));
        }

        /**
         * Unlike the static lookups in d and e, this one is an instance method, so it needs a Stub
         * instance to be called.
         */
        public f asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(
                    StringDecoder2.decode(new byte[]{}, 67));
            if (iin instanceof f) {
                return (f) iin;
            }
            return new f.Proxy(obj);
        }
    }

    class Proxy implements f {
        private android.os.IBinder remote;

        public Proxy(android.os.IBinder remote) {
            this.remote = remote;
        }

        @Override
        public android.os.IBinder asBinder() {
            return remote;
        }

        @Override
        public String a() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String oaid = null;
            try {
                data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 42));
                // FIRST_CALL_TRANSACTION equals 1, the code for the interface's first method; the
                // request carries only the interface token.
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                oaid = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The recycling sits after the try instead of in finally, and it is still reached
            // after any failure because the catch takes every Throwable.
            reply.recycle();
            data.recycle();
            return oaid;
        }
    }
}
