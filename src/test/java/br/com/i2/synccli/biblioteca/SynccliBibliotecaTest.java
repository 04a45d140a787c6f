/*
 * Tests SynccliConfiguracao and SynccliBiblioteca against a Synccli package installed through
 * SynccliSubstituto. The configuration reads Synccli's saved preferences, and its setters prepare
 * directories. iniciarComunicacao makes the upload files readable to all and asks SynccliActivity
 * for a result, with the settings as extras. Each test writes an owner-only pedido.txt into a
 * temporary folder, which some tests use as the upload directory.
 */
package br.com.i2.synccli.biblioteca;

import android.app.Activity;
import android.os.Bundle;

import br.com.i2.synccli.SynccliSubstituto;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SynccliBibliotecaTest
{
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();
	
	/**
	 * A plain activity stands in for the calling app; Synccli is absent until instalarSynccli
	 * runs.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private File arquivo;
	
	@Before
	public void arquivoParaEnvio() throws Exception
	{
		arquivo = pasta.newFile("pedido.txt");
		// Owner-only mode, so the later rw-r--r-- checks prove that iniciarComunicacao widened it.
		Files.setPosixFilePermissions(arquivo.toPath(), PosixFilePermissions.fromString("rw-------"));
	}
	
	private String permissao(File valor) throws Exception
	{
		return PosixFilePermissions.toString(Files.getPosixFilePermissions(valor.toPath()));
	}
	
	private void instalarSynccli(String diretorioUpload) throws Exception
	{
		SynccliSubstituto.instalar(activity);
		// These are the values Synccli's preferences would hold. The upload directory is a
		// parameter because iniciarComunicacao changes the mode of files there.
		SynccliSubstituto.editarConfiguracao(activity).putString("SERVERIP", "s1").putString("SERVERIP1", "s2").putString("SERVERIP2", "s3")
			.putInt("PORTA", 2121).putString("USUARIO", "joao").putString("SENHA", "x").putString("DIRETORIOUPLOAD", diretorioUpload).commit();
	}
	
	@Test
	public void leConfiguracaoSalvaEDiretoriosPadrao() throws Exception
	{
		instalarSynccli("/e");
		SynccliConfiguracao c = new SynccliConfiguracao(activity);
		String dados = activity.getPackageManager().getApplicationInfo("br.com.i2.synccli", 0).dataDir;
		
		// No setters were called, so the principal directory falls back to Synccli's data
		// directory and the download directory to that plus /dados, while upload comes from the
		// saved preference.
		assertEquals(asList("s1", "s2", "s3", 2121, "joao", "x", dados, "/e", dados + "/dados"), asList(c.getEndereco1(), c.getEndereco2(),
			c.getEndereco3(), c.getPorta(), c.getUsuario(), c.getSenha(), c.getDiretorioPrincipal(), c.getDiretorioUpload(), c.getDiretorioDownload()));
	}
	
	@Test
	public void diretorioInformadoECriadoComPermissao777EBrancoFicaVazio() throws Exception
	{
		instalarSynccli("/e");
		SynccliConfiguracao c = new SynccliConfiguracao(activity);
		File upload = new File(pasta.getRoot(), "a/envio");
		
		// Setters trim their argument, so the padded path gives the bare one, and the upload
		// directory is created with rwxrwxrwx; blank or null becomes an empty string.
		c.setDiretorioUpload("  " + upload + "  ");
		c.setDiretorioPrincipal("   ");
		c.setDiretorioDownload(null);
		
		assertEquals(asList(upload.toString(), "rwxrwxrwx", "", ""), asList(c.getDiretorioUpload(), permissao(upload), c.getDiretorioPrincipal(), c.getDiretorioDownload()));
		// A blank path is not created as a directory of that name.
		assertFalse(new File("   ").exists());
	}
	
	@Test
	public void iniciaComConfiguracaoInformada() throws Exception
	{
		instalarSynccli("/e");
		SynccliConfiguracao c = new SynccliConfiguracao(activity);
		c.setDiretorioUpload(pasta.getRoot().toString());
		SynccliBiblioteca biblioteca = new SynccliBiblioteca(activity);
		biblioteca.setSynccliConfiguracao(c);
		
		biblioteca.iniciarComunicacao();
		
		assertEquals("rw-r--r--", permissao(arquivo));
		ShadowActivity.IntentForResult pedido = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(asList(SynccliActivity.class.getName(), SynccliBiblioteca.REQUEST_CODE_SYNCCLI), asList(pedido.intent.getComponent().getClassName(), pedido.requestCode));
		Bundle b = pedido.intent.getExtras();
		// With a configuration set, configuracao is sim and every value travels as an extra; the
		// upload directory sent is the one given to the setter, not the saved /e.
		assertEquals(asList("conectar", "sim", "s1", "s2", "s3", 2121, "joao", "x", c.getDiretorioPrincipal(), pasta.getRoot().toString(), c.getDiretorioDownload()),
			asList(b.getString("parametro"), b.getString("configuracao"), b.getString("SERVERIP"), b.getString("SERVERIP1"), b.getString("SERVERIP2"), b.getInt("porta"),
			b.getString("usuario"), b.getString("senha"), b.getString("diretorioPrincipal"), b.getString("diretorioUpload"), b.getString("diretorioDownload")));
	}
	
	@Test
	public void iniciaComConfiguracaoSalvaNoSynccli() throws Exception
	{
		instalarSynccli(pasta.getRoot().toString());
		
		new SynccliBiblioteca(activity).iniciarComunicacao();
		
		assertEquals("rw-r--r--", permissao(arquivo));
		Bundle b = shadowOf(activity).getNextStartedActivityForResult().intent.getExtras();
		// Without setSynccliConfiguracao, configuracao is nao and no server extras are sent, yet
		// files in the saved upload directory still become rw-r--r--.
		assertEquals(asList("conectar", "nao", false), asList(b.getString("parametro"), b.getString("configuracao"), b.containsKey("SERVERIP")));
	}
	
	@Test(expected = Exception.class)
	public void semSynccliInstaladoFalha() throws Exception
	{
		// No package is installed here, and the test passes if either the constructor or
		// iniciarComunicacao throws any Exception.
		new SynccliBiblioteca(activity).iniciarComunicacao();
	}
}
