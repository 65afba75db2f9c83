/*
 * An EditText for typing an IPv4-style address. It accepts only digits and dots, and rewrites its
 * text after every change. The TextWatcher keeps at most 15 characters and drops any dot that has
 * no digit before it in its group. It also inserts a dot after every third digit in a row. The
 * watcher's own setText fires the watcher again, and the isUpdating flag makes that second call
 * return at once.
 */
package controle.componentes;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextIP extends EditText 
{	
	/**
	 * Set just before the watcher's own setText and cleared by the nested call it triggers.
	 * Without it, each rewrite would start another rewrite.
	 */
	private boolean isUpdating;
	
	private final KeylistenerNumber keylistenerNumber = new KeylistenerNumber();

	private class KeylistenerNumber extends NumberKeyListener
	{
		// numeric keyboard without suggestions
		@Override
		public int getInputType() {
		    // Requests a numeric keyboard with suggestions turned off.
		    return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		}

		@Override
		protected char[] getAcceptedChars() {
		    //with custom KeyListener,default xml settings for EditText's inputTye doesn't work.
		    //So we need to resupply the accepted chars info.
			return new char[]{'0','1','2','3','4','5','6','7','8','9', '.'};
		}
	}
	
	public EditTextIP(Context context, AttributeSet attrs, int defStyle) 
	{
	    super(context, attrs, defStyle);
	    initialize();
	}
	
	public EditTextIP(Context context, AttributeSet attrs) 
	{
	    super(context, attrs);
	    initialize();
	}

	public EditTextIP(Context context) 
	{
	    super(context);
	    initialize();
	}

	private void initialize() 
	{
	    setKeyListener(keylistenerNumber);
	    
	    this.addTextChangedListener(new TextWatcher() { 
	        @Override
	        public void afterTextChanged(Editable s) 
	        {        	
	            if(isUpdating) 
	            {
	                isUpdating = false;
	                return;
	            }

	            String strCopy = s.toString();
	            if (strCopy.length() > 15) {
	            	strCopy = strCopy.substring(0, 15);
	        	}
	            
	            String ip = "";
	            int cont = 0;
	            // cont counts the characters since the last kept dot. Trace for "1921681": "192",
	            // then the fourth digit pushes cont past 3, a dot is added and cont restarts at 1,
	            // giving "192.168.1". In "1..2" the second dot is skipped because cont is 1 there,
	            // giving "1.2".
	            for(int i = 0; i < strCopy.length(); i++)
	            {
	            	cont++;
	            	if(strCopy.charAt(i) == '.') 
	            	{
	            		if(cont > 1)
	            			cont = 0;	
	            		else
	            			continue;
	            	}
	            	if(cont > 3) {
	            		ip += ".";
	            		cont = 1;
	            	}
	            	
	            	ip += String.valueOf(strCopy.charAt(i));	
	            }
	            
	            isUpdating = true;
	            setText(ip);		            
	            // The cursor always goes to the end, even after an edit in the middle.
	            setSelection(ip.length());
	        }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	    });
	}

}
