/*
 * Declares a one-method remote interface that returns a string, plus a server-side Binder base
 * that answers calls to it. A service subclasses ServiceAidlStub and implements getData.
 * onTransact then turns incoming transaction code 1 into that call and writes the result to the
 * reply.
 */
package com.braratia.lite4;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceAidlInterface extends IInterface {

    /**
     * 获取Service数据
     */
    public String getData() throws RemoteException;

    /**
     * 服务端的 Binder 存根
     */
    public abstract class ServiceAidlStub extends Binder implements ServiceAidlInterface {
        public ServiceAidlStub() {
            attachInterface(this, "com.braratia.lite4.ServiceAidlInterface");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.braratia.lite4.ServiceAidlInterface");
                    return true;
                case 1:
                    // The caller's interface token must match the descriptor, otherwise
                    // enforceInterface throws. The no-exception header goes before the string
                    // because the reading side checks it first.
                    data.enforceInterface("com.braratia.lite4.ServiceAidlInterface");
                    String result = this.getData();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

    }

}
