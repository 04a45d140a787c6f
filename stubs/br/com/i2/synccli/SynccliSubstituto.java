/*
 * Substituto do aplicativo Synccli (pacote br.com.i2.synccli), que não faz parte deste projeto.
 * Usado só nos testes e no exemplo, sob o Robolectric: instala o pacote no gerenciador de pacotes,
 * salva a configuração como a tela de configuração do Synccli faria e responde ao pedido feito a SynccliMain.
 */
package br.com.i2.synccli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

public class SynccliSubstituto
{
	public static final String PACOTE = "br.com.i2.synccli";
	
	public static void instalar(Context contexto)
	{
		PackageInfo pacote = new PackageInfo();
		pacote.packageName = PACOTE;
		pacote.applicationInfo = new ApplicationInfo();
		pacote.applicationInfo.packageName = PACOTE;
		pacote.applicationInfo.targetSdkVersion = 23;
		pacote.applicationInfo.dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACOTE).toString();
		shadowOf(contexto.getPackageManager()).installPackage(pacote);
	}
	
	// Retorna o editor das preferências do Synccli: quem chama põe os valores e dá commit().
	public static SharedPreferences.Editor editarConfiguracao(Context contexto) throws Exception
	{
		Context synccli = contexto.createPackageContext(PACOTE, 0);
		return synccli.getSharedPreferences("I2Synccli", Context.MODE_WORLD_READABLE).edit();
	}
	
	// Responde com resultado e dados ao pedido que a activity fez a SynccliMain; retorna o pedido.
	public static Intent responder(Activity activity, int resultado, Intent dados)
	{
		ShadowActivity sombra = shadowOf(activity);
		Intent pedido = sombra.getNextStartedActivityForResult().intent;
		
		if (!(PACOTE + ".SynccliMain").equals(pedido.getComponent().getClassName()))
		{
			throw new IllegalStateException("Pedido não foi feito a SynccliMain: " + pedido);
		}
		
		sombra.receiveResult(pedido, resultado, dados);
		return pedido;
	}
}
