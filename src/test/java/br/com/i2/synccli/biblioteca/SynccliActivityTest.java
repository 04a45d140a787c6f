/*
 * Robolectric tests of SynccliActivity, the waiting screen started with parametro set to conectar.
 * It passes the same parametro on to SynccliMain and shows a wait dialog that the back key cannot
 * close. When Synccli answers, it hands Synccli's result code and data back to its caller and
 * finishes. SynccliSubstituto plays the Synccli side by answering the SynccliMain request.
 */
package br.com.i2.synccli.biblioteca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import br.com.i2.synccli.SynccliSubstituto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SynccliActivityTest
{
	/**
	 * JUnit makes a new instance for each test, so every test gets a freshly built activity;
	 * setup() runs the lifecycle that shows the dialog.
	 */
	private final SynccliActivity activity = Robolectric.buildActivity(SynccliActivity.class, new Intent().putExtra("parametro", "conectar")).setup().get();
	/**
	 * Declared after activity, so the dialog already exists when the latest one is read.
	 */
	private final AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
	
	@Test
	public void repassaAoSynccliEDevolveResultadoOk()
	{
		assertEquals("Aguarde o término da conexão!", shadowOf(alerta).getMessage());
		assertEquals("Cancelar conexão", alerta.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		Intent dados = new Intent().putExtra("retorno", "ok");
		
		Intent pedido = SynccliSubstituto.responder(activity, Activity.RESULT_OK, dados);
		
		assertEquals("conectar", pedido.getStringExtra("parametro"));
		// After an OK answer the most recent start is SynccliFinalizar, and the caller gets
		// Synccli's own code and data unchanged while the dialog closes and the activity finishes.
		assertEquals("br.com.i2.synccli/.SynccliFinalizar", shadowOf(activity).getNextStartedActivity().getComponent().flattenToShortString());
		assertEquals(asList(Activity.RESULT_OK, dados, false, true), asList(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent(), alerta.isShowing(), activity.isFinishing()));
	}
	
	@Test
	public void synccliCanceladoDevolveCancelado()
	{
		SynccliSubstituto.responder(activity, Activity.RESULT_CANCELED, null);
		
		assertEquals("br.com.i2.synccli/.SynccliMain", shadowOf(activity).getNextStartedActivity().getComponent().flattenToShortString());
		// On cancel, taking the SynccliMain request leaves no other start behind, so no
		// SynccliFinalizar follows; the caller gets RESULT_CANCELED.
		assertEquals(asList(null, Activity.RESULT_CANCELED, true), asList(shadowOf(activity).getNextStartedActivity(), shadowOf(activity).getResultCode(), activity.isFinishing()));
	}
	
	@Test
	public void botaoCancelaAConexao()
	{
		alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's click reaches its handler through a message on the main looper, so the
		// looper must be idled before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		
		assertEquals(asList(false, Activity.RESULT_CANCELED, true), asList(alerta.isShowing(), shadowOf(activity).getResultCode(), activity.isFinishing()));
	}
	
	@Test
	public void teclaVoltarNaoFazNada()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		
		assertFalse(activity.isFinishing());
	}
}
