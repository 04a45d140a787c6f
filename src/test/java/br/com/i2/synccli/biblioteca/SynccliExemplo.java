/*
 * Runnable example of the whole round trip that prints each step. The caller reads Synccli's saved
 * settings, overrides them and starts the library. The captured request then launches a real
 * SynccliActivity, and SynccliSubstituto answers for SynccliMain. Finally the result is delivered
 * back to the caller's onActivityResult.
 */
package br.com.i2.synccli.biblioteca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import br.com.i2.synccli.SynccliSubstituto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;

// Exemplo: faz o papel do aplicativo que usa a biblioteca. mvn -q test -Dtest=SynccliExemplo
@RunWith(RobolectricTestRunner.class)
public class SynccliExemplo
{
	/**
	 * Caller whose onActivityResult prints the request code, OK or canceled, and the returned
	 * extras; this is the last output of exemplo.
	 */
	public static class AppChamador extends Activity
	{
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			System.out.println("resultado do pedido " + requestCode + ": " + (resultCode == RESULT_OK ? "RESULT_OK " : "RESULT_CANCELED ") + extras(data.getExtras()));
		}
	}
	
	/**
	 * Copies a Bundle into a TreeMap, so the extras print sorted by key whatever the Bundle's own
	 * order.
	 */
	static TreeMap<String, Object> extras(Bundle b)
	{
		TreeMap<String, Object> valores = new TreeMap<String, Object>();
		for (String chave : b.keySet())
		{
			valores.put(chave, b.get(chave));
		}
		return valores;
	}
	
	@Test
	public void exemplo() throws Exception
	{
		AppChamador chamador = Robolectric.buildActivity(AppChamador.class).setup().get();
		SynccliSubstituto.instalar(chamador);
		// Only server, port and user are saved, so the next print shows what the configuration
		// yields from that partial set.
		SynccliSubstituto.editarConfiguracao(chamador).putString("SERVERIP", "servidor.empresa").putInt("PORTA", 21).putString("USUARIO", "vendedor").commit();
		
		SynccliConfiguracao configuracao = new SynccliConfiguracao(chamador);
		System.out.println("configuração lida: " + configuracao.getEndereco1() + ":" + configuracao.getPorta() + " " + configuracao.getUsuario() + " " + configuracao.getDiretorioUpload());
		String pasta = chamador.getFilesDir() + "/synccli";
		configuracao.setEndereco1("filial.empresa");
		configuracao.setPorta(2121);
		configuracao.setUsuario("joao");
		configuracao.setSenha("segredo");
		configuracao.setDiretorioPrincipal(pasta);
		configuracao.setDiretorioUpload(pasta + "/envio");
		configuracao.setDiretorioDownload(pasta + "/dados");
		
		SynccliBiblioteca biblioteca = new SynccliBiblioteca(chamador);
		biblioteca.setSynccliConfiguracao(configuracao);
		biblioteca.iniciarComunicacao();
		
		ShadowActivity.IntentForResult pedido = shadowOf(chamador).getNextStartedActivityForResult();
		System.out.println("para SynccliActivity (" + pedido.requestCode + "): " + extras(pedido.intent.getExtras()));
		// Builds the waiting activity from the same intent the library started, as the platform
		// would when launching it.
		SynccliActivity espera = Robolectric.buildActivity(SynccliActivity.class, pedido.intent).setup().get();
		System.out.println("mensagem: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		
		// Answers SynccliMain with RESULT_OK and a count extra; the returned intent is what
		// SynccliActivity sent to SynccliMain.
		Intent synccliMain = SynccliSubstituto.responder(espera, Activity.RESULT_OK, new Intent().putExtra("arquivosEnviados", 3));
		System.out.println("para " + synccliMain.getComponent().getClassName() + ": " + extras(synccliMain.getExtras()));
		System.out.println("iniciada depois da resposta: " + shadowOf(espera).getNextStartedActivity().getComponent().getClassName());
		// Hands SynccliActivity's result code and data back to the caller for the original
		// request, which runs AppChamador's print.
		shadowOf(chamador).receiveResult(pedido.intent, shadowOf(espera).getResultCode(), shadowOf(espera).getResultIntent());
	}
}
