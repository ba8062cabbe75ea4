/*
 * Client-side proxy for a service with four operations. Stub here only hosts Proxy and offers no
 * asInterface, so callers build a Proxy directly from an IBinder. a, b and d each send just the
 * interface token, under their own transaction codes 2, 3 and 6, and read a reply; c never
 * contacts the service. Every remote failure is swallowed and turned into a default: false, null
 * or nothing.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.util.base.strings.decode.StringDecoder;
import app.util.base.strings.decode.StringDecoder2;

public interface g
        extends IInterface {
    public abstract boolean c();

    public abstract boolean a();

    public abstract String b();

    public abstract void d();

    public abstract static class Stub
            extends Binder implements g {
        public static class Proxy implements g {
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            // Answered locally, without a remote call.
            @Override
            public boolean c() {
                return false;
            }

            @Override
            public boolean a() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 64));
                    // Code 2 answers with an int, and any nonzero value maps to true; an exception
                    // or failed transaction leaves result false, so false cannot tell a negative
                    // answer from an error.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                reply.recycle();
                data.recycle();
                return result;
            }

            @Override
            public String b() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String oaid = null;
                try {
                    data.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 176));
                    // Unlike a, this method does not log failures, so a caller that gets null has
                    // no trace of the cause.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    oaid = reply.readString();
                } catch (Throwable e) {
                    // the parcels are recycled below
                }
                reply.recycle();
                data.recycle();
                return oaid;
            }

            @Override
            public void d() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 189));
                    // Transaction 6 expects no payload, but readException is still called so that
                    // a remote exception surfaces before it is discarded.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    // the parcels are recycled below
                }
                reply.recycle();
                data.recycle();
            }
        }
    }
}
