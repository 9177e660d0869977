/*
 * Static Android helpers with no shared state. They show a short toast, report whether any network
 * is connected, ask the input method to hide the soft keyboard, compare dotted version strings and
 * pick a bounded random integer.
 */
package com.jaltano.fortsyte;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Random;

public class SketchwareUtil {

	public static void showMessage(Context _context, String _s) {
		Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
	}

	public static boolean isConnected(Context _context) {
		ConnectivityManager _connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo _activeNetworkInfo = _connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check turns
		// that case into false instead of a crash.
		return _activeNetworkInfo != null && _activeNetworkInfo.isConnected();
	}

	public static void hideKeyboard(Context _context) {
		InputMethodManager _inputMethodManager = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
		_inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
	}

	// true when _version is later than _installed, compared number by number ("1.10" is later than "1.9")
	public static boolean isNewerVersion(String _version, String _installed) {
		String[] _new = _version.trim().split("\\.");
		String[] _old = _installed.trim().split("\\.");
		for (int _i = 0; _i < Math.max(_new.length, _old.length); _i++) {
			// A missing part counts as 0, so "1.2" against "1.2.0" finds no difference and returns
			// false. A part that is not a number throws NumberFormatException.
			long _a = _i < _new.length ? Long.parseLong(_new[_i].trim()) : 0;
			long _b = _i < _old.length ? Long.parseLong(_old[_i].trim()) : 0;
			if (_a != _b) return _a > _b;
		}
		return false;
	}

	// a whole number from _min to _max, both included
	public static int getRandom(int _min, int _max) {
		// nextInt needs a positive bound, so _max must not be below _min. With 3 and 5 the bound
		// is 3, giving 0..2, and adding 3 gives 3..5.
		return new Random().nextInt(_max - _min + 1) + _min;
	}
}
