/*
 * Opens a URI in another app through an ACTION_VIEW intent and provides small file helpers used to
 * record errors. The constructor stores a Context in a static field that log_cache and
 * newIntentFilter read, so an instance must exist before those calls; failures in config pass
 * through log_cache into writeFile.
 */
package com.dornerio.intentFilter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;

public class AIntentFilter
{
		public static String README;
		public static String cache_path;
		/**
		 * Shared by every static method and null until the constructor runs.
		 */
		public static Context context;
		public static Intent intent;
		public static Method m;
		
		public AIntentFilter (Context con){
				context = con;	
		}
		
		// this method checks if file exists
		public static boolean isExistFile (String filePath)
		{
				return new File (filePath).exists ();
		}

		// this method Creates dir
		public static void makeDir (String dirPath)
		{
				if (!isExistFile (dirPath)) new File (dirPath).mkdirs (); 
		}

		// this method checks and creates file
		private static void createNewFile (String filePath)
		{
				int last = filePath.lastIndexOf (File.separator);
				// Requires last > 0, so "/a" (separator at index 0) creates no parent, while
				// "/sdcard/x/y.txt" creates "/sdcard/x" first.
				if (last > 0) {
						makeDir (filePath.substring (0, last));
				} 
				File file = new File (filePath);
				try {
						if (!file.exists ()) {
								file.createNewFile ();
						} 
				} catch (IOException e) {
						e.printStackTrace ();
				} 
		}

		// this method writes contents to file
		public static void writeFile (String file, String content)
		{
				createNewFile (file);
				FileWriter writer = null;
				try {
						// Passing false opens the file in overwrite mode, replacing any earlier
						// content.
						writer = new FileWriter (new File (file), false);
						writer.write (content);
						writer.flush ();
				} catch (IOException e) {
						e.printStackTrace ();
				} finally {
						if (writer != null) {
								try {
										writer.close ();
								} catch (IOException ex) {
										ex.printStackTrace ();
								} 
						} 
				} 
		}
		
		public static void log_cache (String exception_info){
				try {
						// Takes the first external cache directory; if context is null or the call
						// throws, the catch sets cache_path to empty and nothing is written.
						cache_path = context.getExternalCacheDirs()[0].getPath();
						writeFile(cache_path, exception_info);
				} catch (Exception e){
						cache_path = "";
				}
		}
		
		// turns off the StrictMode crash on file:// URIs through reflection
		public static void config ()
		{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						try {
								m = StrictMode.class.getMethod ("disableDeathOnFileUriExposure");
								// The receiver is null because the looked-up method is static.
								m.invoke (null);
						}
						catch (Exception e) {
								log_cache (e.toString ());
						}
				} 
		}
		
		public static void newIntentFilter(Uri uri, String mime){
				try {
						intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setDataAndType(uri, mime);
						// Any exception from building or starting the intent, such as no matching
						// activity, is dropped without logging.
						context.startActivity(intent);
				} catch (Exception e){
						
				}
		}
		
		public static String README (){
				String ReadMe =
				 	" Intent Filter By Lumen Dev in a Hacky Way \n"
					+ " When Used Give Credits do not modify.\n"
					+ " CA\n"
					+ "\u00a9Lumen Dev"
				;
				return ReadMe;
		}
}
