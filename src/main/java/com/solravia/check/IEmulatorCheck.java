/*
 * Declares a Binder interface with two calls and a Stub that decodes incoming transactions into
 * them: code 1 runs isEmulator and returns its result as an int, and code 2 runs check.
 */
package com.solravia.check;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEmulatorCheck extends IInterface {
	boolean isEmulator() throws RemoteException;

	void check() throws RemoteException;

	public abstract class Stub extends Binder implements IEmulatorCheck {
		public Stub() {
			// Binds this object to the descriptor that codes 1 and 2 enforce on incoming data.
			attachInterface(this, "com.android.internal.telephony.IEmulatorCheck");
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString("com.android.internal.telephony.IEmulatorCheck");
					return true;
				}
				case 1: {
					data.enforceInterface("com.android.internal.telephony.IEmulatorCheck");
					boolean _result = isEmulator();
					reply.writeNoException();
					// True is written as 1, false as 0.
					reply.writeInt((_result) ? 1 : 0);
					return true;
				}

				case 2: {
					data.enforceInterface("com.android.internal.telephony.IEmulatorCheck");
					check();
					reply.writeNoException();
					return true;
				}
			}

			// Other codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
