/*
 * Hosts the wait screen for a connection: when resumed with extras it shows a dialog that cannot
 * be dismissed by tapping outside and forwards the extras to SynccliMain in the br.com.i2.synccli
 * package, then relays that activity's result to its own caller. The static activity field exposes
 * the live instance, and the alert field doubles as a "already started" marker so the launch
 * happens once per instance. The connection ends when the launched activity returns OK or
 * canceled, or when the dialog button is pressed; each path cancels the dialog, sets a result and
 * finishes.
 */
package br.com.i2.synccli.biblioteca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class SynccliActivity extends Activity
{
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this
	 * activity is alive.
	 */
	public static Activity activity;
	/**
	 * Null until the first onResume; once set it stops later onResume calls from showing a second
	 * dialog or launching again.
	 */
	private AlertDialog alert;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        activity = this;
    }
	
	@Override
	protected void onDestroy()
	{
		// Clears the reference only if it still points here, so a newer instance that already
		// replaced it is not wiped when an older one is destroyed.
		if (activity == this)
		{
			activity = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// onResume also runs after returning from SynccliMain, so without this check a second
		// launch would start.
		if (alert != null)
		{
			return;
		}
		
		mensagem();
		
		Intent iconfg = this.getIntent(); 
		
		if (iconfg != null)
		{
			Bundle b=iconfg.getExtras();
			// With no extras nothing is launched and the dialog stays up until its button is
			// pressed.
			if(b!=null)
			{
				Intent myIntent = new Intent();
				myIntent.setClassName("br.com.i2.synccli", "br.com.i2.synccli.SynccliMain");
			    myIntent.putExtras(b);
		        startActivityForResult(myIntent, SynccliBiblioteca.REQUEST_CODE_SYNCCLI);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back is reported as not handled and every other key as handled; super is never called
	    // here.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	return false;
	    }
	    
	    return true;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
        // Result codes other than OK and canceled fall through without finishing, leaving the
        // dialog showing.
        if (requestCode == SynccliBiblioteca.REQUEST_CODE_SYNCCLI) 
        { 
        	if (resultCode == RESULT_OK) 
        	{ 
        		Intent myIntent = new Intent();
				myIntent.setClassName("br.com.i2.synccli", "br.com.i2.synccli.SynccliFinalizar");
		        startActivity(myIntent);
		        
		        if (alert != null)
		        {
		            alert.cancel();
		        }
		        
		        // Passes the returned data intent unchanged to whoever started this activity.
		        this.setResult(Activity.RESULT_OK,  data);
		        this.finish();
        	}
        	else if (resultCode == Activity.RESULT_CANCELED) 
        	{
        		if (alert != null)
		        {
		            alert.cancel();
		        }
        		this.setResult(Activity.RESULT_CANCELED,  data);
        		this.finish();
        	}
        } 
    }
	
	private void mensagem()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage("Aguarde o término da conexão!").setCancelable(false).setPositiveButton("Cancelar conexão", new DialogInterface.OnClickListener() 
        {
               public void onClick(final DialogInterface dialog, final int id) 
               {
                   cancelarConexao();
               }
        });
		
		alert = builder.create();
		alert.show();
	}
	
	/**
	 * Finishes with canceled and no data intent, unlike the canceled path in onActivityResult,
	 * which forwards data.
	 */
	private void cancelarConexao()
	{
        if (alert != null)
        {
            alert.cancel();
        }
		
		this.setResult(Activity.RESULT_CANCELED);
		this.finish();
	}
}
