/*
 * Provides the UI helpers the screens share: toasts, alert, confirm and detail dialogs, a progress
 * dialog and a popup, all built on the stored Context. Host and port are static, so one
 * setConnection call sets them for every later getConnection in the process. Until setConnection
 * runs, the host is null and the port is 0. Toasts, detail dialogs and progress message updates
 * are posted through a Handler, so they run later on that Handler's thread. dialogNew must come
 * before dialogEnd and dialogMessage, and dialogPopUpNew before dialogPopUpEnd, because each
 * ends-method uses the field that the matching new-method sets. Messages can have "Mesa" and
 * "Comanda" swapped to match the module set in MyApp.
 */
package controle.componentes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.alnolix.R;

import com.embarcadero.javaandroid.DSRESTConnection;

import controle.entidade.MyApp;

/**
 * Dialog, toast, keyboard and connection helpers bound to one Context. The keyboard, custom
 * title and closing methods cast it to Activity, so any other Context throws ClassCastException there.
 */
public class Funcoes 
{
	private Context context;
	/**
	 * Holds the dialog from the latest dialogNew. A second dialogNew replaces this reference, so
	 * dialogEnd can then reach only the newer dialog.
	 */
	private ProgressDialog PDialog;
	/**
	 * Popup from the latest dialogPopUpNew; dialogPopUpEnd dismisses only that one.
	 */
	private Dialog dialog;
	
	/**
	 * Static, so every instance and both getConnection overloads read the values last passed to
	 * setConnection.
	 */
	private static String ip;
	private static int porta;
	
	/**
	 * new Handler() binds to the Looper of the thread that builds this object, so posted Runnables
	 * run on that thread.
	 */
	private Handler handler = new Handler();
		
	public Funcoes(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * Each call returns a new connection object.
	 */
	public static DSRESTConnection getConnection()
	{
		DSRESTConnection conn;
		conn = new DSRESTConnection();		
		
		// The fixed communication timeout is 10000; the connection timeout is not set in this
		// overload.
		conn.setCommunicationTimeout(10000);
		conn.setHost(ip);
		conn.setPort(porta);
		
		return conn;
	}
	
	public static DSRESTConnection getConnection(int tempo)
	{
		DSRESTConnection conn;
		conn = new DSRESTConnection();		
		
		conn.setCommunicationTimeout(tempo);
		// Unlike the other overload, tempo sets both the communication and the connection timeout.
		conn.setConnectionTimeout(tempo);
		conn.setHost(ip);
		conn.setPort(porta);
		
		return conn;
	}
	
	public static void setConnection(String ip, int porta)
	{
		Funcoes.ip = ip;
		Funcoes.porta = porta;
	}
	
	public void fecharTecladoVirtual()	
	{
		((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	public void fecharTecladoVirtual(EditText edit)	
	{
		((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The window flag affects the keyboard state when the window gets focus.
		// hideSoftInputFromWindow with the field's token hides a keyboard that is already open.
		InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}
	
	public static String getCompletaCasaEsquerda(int qtCasas, int valor)	
	{
		String ret = String.valueOf(valor);
		// Prepends zeros until the text is qtCasas long. (3, 7) gives "007"; (2, 123) stays "123";
		// (4, -5) gives "00-5" because the sign counts toward the length.
		for(int i = ret.length(); i < qtCasas; ++i)
		   ret = "0" + ret;

		return ret;
	}
	
	public void setTitleConfig(String titleActivity, boolean request)
	{
		try 
		{
			// Pass true before setContentView and false after it, when the title layout can be
			// installed and its TextView found. Any exception is only logged.
			if(request)
			{
				((Activity) context).requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			}
			else
			{
				((Activity) context).getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.app_title_bar);

				TextView txt = (TextView) ((Activity) context).findViewById(R.id.textTitleActivity);
				txt.setText(titleActivity);
			}
		} 
		catch (Exception e) 
		{
			Log.e("setTitleConfig", String.valueOf(e.getMessage()));
		}
	}
	
	/**
	 * Example in COMANDA mode: "Mesa 5 e mesas" becomes "Comanda 5 e comandas". replaceAll takes a
	 * regex, and these words have no special characters.
	 */
	private String replaceModulo(String msg)
	{
		String newMsg;
		// In COMANDA mode every "Mesa" and "mesa" is replaced. Otherwise every "Comanda" and
		// "comanda" is replaced.
		if(MyApp.getModulo() == MyApp.Modulo.COMANDA)
		{
			msg = msg.replaceAll("Mesa", "Comanda");
			newMsg = msg.replaceAll("mesa", "comanda");
		}
		else
		{
			msg = msg.replaceAll("Comanda", "Mesa");
			newMsg = msg.replaceAll("comanda", "mesa");
		}
		return newMsg;
	}
	
	public void msgToast(final String msg, final int duration)
	{  
		// The toast is posted, not shown inside this call, so it appears only when the Handler's
		// thread runs it.
		dialogAtualizarActivity(
		new Runnable() 
		{
			public void run()
			{
				Toast.makeText(context, msg, duration).show();
			}		
		});
	}

	public void msgToast(final String msg, final int duration, final boolean replace)
	{  
		dialogAtualizarActivity(
		new Runnable() 
		{
			public void run()
			{
				if(replace)
					Toast.makeText(context, replaceModulo(msg), duration).show();
				else
					Toast.makeText(context, msg, duration).show();
			}		
		});
	}

	public void msgToastShort(final String msg)
	{  
		dialogAtualizarActivity(
		new Runnable() 
		{
			public void run()
			{
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}		
		});
	}
	
	public void msgToastLong(final String msg)
	{  
		dialogAtualizarActivity(
		new Runnable() 
		{
			public void run()
			{
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}		
		});
	}
	
	public void msgAlertPositiveButton(String msg, String title, OnClickListener click)
	{
		// == compares references: a literal "" selects the app name, but an empty string built at
		// run time is a different object and is used as the title.
		String s = (title == "") ? context.getResources().getString(R.string.appName) : title;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(s);
		builder.setMessage(msg);
		// With a null listener the OK button only closes the dialog.
		builder.setPositiveButton(R.string.ok, click);
	
		// Create and show the dialog
	    ((TextView)builder.show().findViewById(android.R.id.message)).setGravity(Gravity.CENTER);	    
	}
	
	/**
	 * ActivityFinish is unboxed when OK is pressed, so it must not be null.
	 */
	public void msgAlertPositiveButton(String msg, String title, final Boolean ActivityFinish)
	{
		String s = (title == "") ? context.getResources().getString(R.string.appName) : title;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(s);
		builder.setMessage(msg);
		// The OK button finishes the hosting Activity when ActivityFinish is true.
		builder.setPositiveButton(R.string.ok, new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(ActivityFinish)
					((Activity)context).finish();			
			}
		});
	
		// Create and show the dialog
	    ((TextView)builder.show().findViewById(android.R.id.message)).setGravity(Gravity.CENTER);	    
	}
	
	/**
	 * No default title here; title is passed to the builder as given.
	 */
	public void msgAlertPositiveButton(String msg, String title)
	{
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.ok, null);
		
		// Create and show the dialog
		((TextView)builder.show().findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}
	
	// Alert com detalhes
	public void msgErroDetalhes(String msg, String msg_detalhe, String title, OnClickListener possitiveClick)
	{	
		// The dialog is built inside the posted Runnable, so errors are logged with msg and never
		// reach the caller.
		dialogAtualizarActivity(
		new Runnable() 
		{
			public void run()
			{		
		        try 
		        {
		        	String detalhes = context.getResources().getString(R.string.detalhes);
					String ok = context.getResources().getString(R.string.ok);
					
				    AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(msg);
					// Not cancelable, so the back key cannot close it; the user must pick OK or
					// the details button.
					builder.setCancelable(false);
					builder.setPositiveButton(ok, possitiveClick);
					// The details button opens a second alert with msg_detalhe, using the same
					// empty-title rule as the main dialog.
					builder.setNegativeButton(detalhes, 
								new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int id) 
					                {
					                	if(title == "")
											msgAlertPositiveButton(msg_detalhe, context.getResources().getString(R.string.appName));
										else
											msgAlertPositiveButton(msg_detalhe, title);
					                }
					            });
					
					if(title == "")
						builder.setTitle(context.getResources().getString(R.string.appName));
					else
						builder.setTitle(title);
					
					AlertDialog alert = builder.create();
					alert.show();
				}
				catch(Exception ex)
				{
					Log.e("msgErroDetalhes", msg + ": " + ex.getMessage());
				}
			}
		});
	}
	
	// Alert com detalhes
	public void msgErroDetalhes(String msg, String msg_detalhe, String title, OnClickListener possitiveClick, boolean replace)
	{	
		dialogAtualizarActivity(
		new Runnable() 
		{
			public void run()
			{		
		        try 
		        {
		        	String detalhes = context.getResources().getString(R.string.detalhes);
					String ok = context.getResources().getString(R.string.ok);
					
				    AlertDialog.Builder builder = new AlertDialog.Builder(context);
				    // Only the main message goes through replaceModulo; the details text and the
				    // log line keep their raw wording.
				    if(replace)
				    	builder.setMessage(replaceModulo(msg));
				    else
				    	builder.setMessage(msg);
				    
					builder.setCancelable(false);
					builder.setPositiveButton(ok, possitiveClick);
					builder.setNegativeButton(detalhes, 
								new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int id) 
					                {
					                	if(title == "")
											msgAlertPositiveButton(msg_detalhe, context.getResources().getString(R.string.appName));
										else
											msgAlertPositiveButton(msg_detalhe, title);
					                }
					            });
					
					if(title == "")
						builder.setTitle(context.getResources().getString(R.string.appName));
					else
						builder.setTitle(title);
					
					AlertDialog alert = builder.create();
					alert.show();
				}
				catch(Exception ex)
				{
					Log.e("msgErroDetalhes2", msg + ": " + ex.getMessage());
				}
			}
		});
	}
	
	public void msgConfirm(String msg, String title, OnClickListener possitiveClick, OnClickListener  negativeClick)
	{
		String s = (title == "") ? context.getResources().getString(R.string.appName) : title;
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setCancelable(false);
		// Buttons use the R.string.sim and R.string.nao labels.
		builder.setPositiveButton(R.string.sim, possitiveClick); 
		builder.setNegativeButton(R.string.nao, negativeClick);
		builder.setTitle(s);
	
		AlertDialog alert = builder.create();	
		alert.show();
	}

	public void msgConfirm(String msg, String title, String positiveButton, OnClickListener possitiveClick, String negativeButton, OnClickListener  negativeClick)
	{
		String s;
		try 
		{
			// equals is used here, so a null title throws inside the try and is only logged, and
			// no dialog appears.
			s = title.equals("") ? context.getResources().getString(R.string.appName) : title;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(msg);
			builder.setCancelable(false);
			builder.setPositiveButton(positiveButton, possitiveClick); 
			builder.setNegativeButton(negativeButton, negativeClick);
			builder.setTitle(s);
			
			AlertDialog alert = builder.create();	
			alert.show();
		} 
		catch (Exception e) 
		{
			Log.e("msgConfirm", String.valueOf(e.getMessage()));
		}

	}
	
	public void dialogNew(String title, String message, boolean cancelar, DialogInterface.OnCancelListener CancelarClick)
	{			
		String s = (title == "") ? context.getResources().getString(R.string.appName) : title;
		// The progress dialog is not indeterminate, and it is cancelable by the back key, which
		// calls CancelarClick.
		PDialog = ProgressDialog.show(context, s, message, false, true, CancelarClick);			
	}

	public void dialogNew(String title, int message, boolean cancelar, DialogInterface.OnCancelListener CancelarClick)
	{			
		String s = (title == "") ? context.getResources().getString(R.string.appName) : title;
		// message is a string resource id, resolved through the context.
		PDialog = ProgressDialog.show(context, s, context.getResources().getString(message), false, true, CancelarClick);			
	}
		
	public void dialogEnd()
	{    		
		// Needs a prior dialogNew, because PDialog is null until then.
		PDialog.dismiss();				
	}
	
	public void dialogAtualizarActivity(Runnable post)
	{
		handler.post(post);
	}
	
	/**
	 * Can be called from a background thread; the message is set on the current PDialog when the
	 * Handler runs.
	 */
	public void dialogMessage(final String msg)
    {
		handler.post(
        new Runnable() 
        { 
    		public void run()
    		{
	            PDialog.setMessage(msg);
    		}
        }); 
    }
	
	//***********************************************************************************************************************************/
	// POPUP
	public void dialogPopUpNew(View xml)
	{			
		dialog = new Dialog(context);
		// Requested before setContentView, so the popup has no title bar.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(xml);
		dialog.show();
	}
	
	public void dialogPopUpEnd()
	{    		
		dialog.dismiss();				
	}
	
	public Context getContext() {
		return context;
	}

	/**
	 * Later dialogs and toasts use the new context; the Handler stays bound to its original
	 * thread.
	 */
	public void setContext(Context context) {
		this.context = context;
	}
}
