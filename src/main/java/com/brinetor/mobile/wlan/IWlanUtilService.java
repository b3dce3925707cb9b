/*
 * Defines a Binder interface with one call, loginControl(int), and the code that carries it
 * between processes. A service subclasses Stub and implements loginControl; clients call
 * asInterface on the IBinder they receive and get either that object or a Proxy, which writes the
 * descriptor token and the int into a Parcel and transacts. Stub.onTransact checks the token,
 * reads the int and runs the implementation.
 */
package com.brinetor.mobile.wlan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWlanUtilService extends IInterface {
    abstract class Stub extends Binder implements IWlanUtilService {
        private static final String DESCRIPTOR = "com.brinetor.mobile.wlan.IWlanUtilService";
        static final int TRANSACTION_loginControl = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWlanUtilService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Within the same process the implementation is returned directly and no parceling
            // happens.
            if (iin != null && iin instanceof IWlanUtilService) {
                return (IWlanUtilService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_loginControl: {
                    // Throws SecurityException if the parcel's token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();

                    this.loginControl(type);
                    // Writes the header that readException in the Proxy expects before it reads
                    // any result.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IWlanUtilService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            
            @Override
            public void loginControl(int type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    // Flags 0 makes this a blocking call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_loginControl, _data, _reply, 0);
                    _reply.readException();
                }finally {
                    // Both parcels come from the shared pool, so they are recycled even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public void loginControl(int type) throws RemoteException;
}
