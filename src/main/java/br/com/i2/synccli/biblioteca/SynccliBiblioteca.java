/*
 * Entry point a host activity uses to start a connection run: it constructs this with itself,
 * optionally supplies a SynccliConfiguracao, then calls iniciarComunicacao. That call first sets
 * the mode of every regular file in the upload directory, resets the run state, packs the
 * parameters into a Bundle and starts SynccliActivity for result with REQUEST_CODE_SYNCCLI. The
 * result therefore arrives in the host's onActivityResult under that same code.
 */
package br.com.i2.synccli.biblioteca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

public class SynccliBiblioteca 
{
	private Activity activity;
	
	private SynccliConfiguracao synccliConfiguracao = null;
	/**
	 * Shared with SynccliActivity, which uses it both to launch SynccliMain and to match the
	 * result it receives.
	 */
	public static final int REQUEST_CODE_SYNCCLI = 666;
	
	private SynccliExitCode synccliExitCode;
	private Boolean retornoSynccli;
	private Boolean chamouSynccli;
	
	public SynccliBiblioteca(Activity valor)
	{
		this.setContext(valor);
	}
	
	/**
	 * Any failure, including a missing br.com.i2.synccli package when reading the default
	 * configuration, is rethrown as a plain Exception carrying only the original message.
	 */
	public void iniciarComunicacao() throws Exception
	{
		try
		{
			changeFilesUploadPermission();
			this.setRetornoSynccli(false);
			this.setChamouSynccli(false);
    		this.setSynccliExitCode(null);

    		Intent myIntent = new Intent(activity, SynccliActivity.class);
    		Bundle b = chamarSynccli();
    		myIntent.putExtras(b);
            activity.startActivityForResult(myIntent, REQUEST_CODE_SYNCCLI);
		}
		catch(Exception ex)
		{
			throw new Exception(ex.getMessage());
		}
	}
	
	/**
	 * Without a configuration the bundle holds only parametro=conectar and configuracao=nao; with
	 * one it also carries every field under the lowercase keys below.
	 */
	private Bundle chamarSynccli()
	{
		Bundle b = new Bundle();
    	
		b.putString("parametro", "conectar");

		if (this.synccliConfiguracao != null)
		{
			b.putString("configuracao", "sim");
			b.putString("SERVERIP", synccliConfiguracao.getEndereco1());
			b.putString("SERVERIP1", synccliConfiguracao.getEndereco2());
			b.putString("SERVERIP2", synccliConfiguracao.getEndereco3());
			b.putInt("porta", synccliConfiguracao.getPorta());
			b.putString("usuario", synccliConfiguracao.getUsuario());
			b.putString("senha", synccliConfiguracao.getSenha());
			b.putString("diretorioPrincipal", synccliConfiguracao.getDiretorioPrincipal());
			b.putString("diretorioUpload", synccliConfiguracao.getDiretorioUpload());
			b.putString("diretorioDownload", synccliConfiguracao.getDiretorioDownload());
		}
		else
		{
			b.putString("configuracao", "nao");
		}
		
		return b;
	}
	
	private void setSynccliExitCode(SynccliExitCode valor)
	{
		this.synccliExitCode = valor;
	}
	
	private SynccliExitCode getSynccliExitCode()
	{
		return this.synccliExitCode;
	}
	
	private void setContext(Activity valor)
	{
		this.activity = valor;
	}
	
	private void setRetornoSynccli(Boolean valor)
	{
		this.retornoSynccli = valor;
	}
	
	private Boolean getRetornoSynccli()
	{
		return this.retornoSynccli;
	}
	
	private void setChamouSynccli(Boolean valor)
	{
		this.chamouSynccli = valor;
	}
	
	private Boolean getChamouSynccli()
	{
		return this.chamouSynccli;
	}
	
	public void setSynccliConfiguracao(SynccliConfiguracao valor)
	{
		this.synccliConfiguracao = valor;
	}
	
	/**
	 * The directory comes from the configuration set on this object, or else is read from
	 * br.com.i2.synccli's stored preferences through a new SynccliConfiguracao.
	 */
	private void changeFilesUploadPermission() throws Exception
	{
		File folder = null;
		
		if (this.synccliConfiguracao != null)
		{
			folder = new File(this.synccliConfiguracao.getDiretorioUpload());
		}
		else
		{
			SynccliConfiguracao config = new SynccliConfiguracao(this.activity.getApplicationContext());
			folder = new File(config.getDiretorioUpload());
		}
		
		// Goes on only if the path is a readable directory or is writable; otherwise nothing is
		// changed.
		if (!((folder.isDirectory() && folder.canRead()) || folder.canWrite()))
		{
			return;
		}
		
		File[] listOfFiles = folder.listFiles();
		 
		for (int i = 0; i < listOfFiles.length; i++)
		{
			// Subdirectories are skipped: for a folder with a.txt and sub/, only a.txt is passed
			// with mode string 644.
			if (listOfFiles[i].isFile())
			{
				SynccliUtils.changeDirFilePermission(listOfFiles[i].getAbsolutePath(), "644");
			}
		}
	} 
}
