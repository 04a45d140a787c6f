/*
 * Holds the connection settings of the br.com.i2.synccli package: three server addresses, port,
 * user, password and three working directories. The constructor first derives default directories
 * from that package's data directory, then loads every field from its shared preferences, using
 * those defaults when a directory key is absent. Callers can then override fields through the
 * setters before handing the object to SynccliBiblioteca. String setters turn null into an empty
 * string, and the directory setters also trim the path and call SynccliUtils on it when it is not
 * empty.
 */
package br.com.i2.synccli.biblioteca;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class SynccliConfiguracao 
{
	private Context context;
	
	private String SERVERIP;
	private String SERVERIP1;
	private String SERVERIP2;
	private int porta;	
	private String usuario;
	private String senha;
	private String diretorioPrincipal;
	private String diretorioUpload;
	private String diretorioDownload;
	
	public static final String PACKAGE_PREFS_NAME = "br.com.i2.synccli";
	public static final String PREFS_NAME = "I2Synccli";
	
	/**
	 * Static, so every construction overwrites these for all instances; they must be set before
	 * getConfiguracao runs because it uses them as fallbacks.
	 */
	private static String DIRETORIO_PRINCIPAL_DEFAULT;
	private static String DIRETORIO_UPLOAD_DEFAULT;
	private static String DIRETORIO_DOWNLOAD_DEFAULT;
	
	/**
	 * Throws if the br.com.i2.synccli package cannot be found, since both steps open its package
	 * context.
	 */
	public SynccliConfiguracao(Context valor) throws Exception
	{
		this.context = valor;
		
		//obtem os diretório padrao do Syncli.
		getSyncCliDefaultDir();
		//obtem a configuracao.
		getConfiguracao();
	}
	
	/**
	 * Example: if dataDir is /x, the defaults become /x, /x/envio and /x/dados.
	 */
	private void getSyncCliDefaultDir() throws PackageManager.NameNotFoundException
	{
		Context pContext = this.context.createPackageContext(PACKAGE_PREFS_NAME, 0);
		
		DIRETORIO_PRINCIPAL_DEFAULT = pContext.getApplicationInfo().dataDir;
		DIRETORIO_UPLOAD_DEFAULT = DIRETORIO_PRINCIPAL_DEFAULT + "/envio";
		DIRETORIO_DOWNLOAD_DEFAULT = DIRETORIO_PRINCIPAL_DEFAULT + "/dados"; 
	}
	
	public String getEndereco1()
	{
		return this.SERVERIP;
	}
	
	public void setEndereco1(String valor)
	{
		this.SERVERIP = valor != null ? valor : "";
	}
	
	public String getEndereco2()
	{
		return this.SERVERIP1;
	}
	
	public void setEndereco2(String valor)
	{
		this.SERVERIP1 = valor != null ? valor : "";
	}
	
	public String getEndereco3()
	{
		return this.SERVERIP2;
	}
	
	public void setEndereco3(String valor)
	{
		this.SERVERIP2 = valor != null ? valor : "";
	}
	
	public int getPorta()
	{
		return this.porta;
	}
	
	public void setPorta(int valor)
	{
		this.porta = valor;
	}
	
	public String getUsuario()
	{
		return this.usuario;
	}
	
	public void setUsuario(String valor)
	{
		this.usuario = valor != null ? valor : "";
	}
	
	public String getSenha()
	{
		return this.senha;
	}
	
	public void setSenha(String valor)
	{
		this.senha = valor != null ? valor : "";
	}
	
	public String getDiretorioPrincipal()
	{
		return this.diretorioPrincipal;
	}
	
	/**
	 * A null or blank path is stored as an empty string and skips the SynccliUtils calls; a
	 * non-empty one is trimmed and passed with mode string 777.
	 */
	public void setDiretorioPrincipal(String valor) throws Exception
	{
		this.diretorioPrincipal = valor != null ? valor.trim() : "";
		
		if ((this.diretorioPrincipal != null) && (this.diretorioPrincipal.length() > 0))
		{
			SynccliUtils.verificarDir(this.diretorioPrincipal);
			SynccliUtils.changeDirFilePermission(this.diretorioPrincipal, "777");
		}
	}
	
	public String getDiretorioUpload()
	{
		return this.diretorioUpload;
	}

	public void setDiretorioUpload(String valor) throws Exception
	{
		this.diretorioUpload = valor != null ? valor.trim() : "";
		
		if ((this.diretorioUpload != null) && (this.diretorioUpload.length() > 0))
		{
			SynccliUtils.verificarDir(this.diretorioUpload);
			SynccliUtils.changeDirFilePermission(this.diretorioUpload, "777");
		}
	}
	
	public String getDiretorioDownload()
	{
		return this.diretorioDownload;
	}
	
	public void setDiretorioDownload(String valor) throws Exception
	{
		this.diretorioDownload = valor != null ? valor.trim() : "";
		
		if ((this.diretorioDownload != null) && (this.diretorioDownload.length() > 0))
		{
			SynccliUtils.verificarDir(this.diretorioDownload);
			SynccliUtils.changeDirFilePermission(this.diretorioDownload, "777");
		}
	}
	
	/**
	 * Preference keys are uppercase (PORTA, USUARIO) and differ from the lowercase bundle keys
	 * SynccliBiblioteca sends. Missing strings become empty, a missing port becomes 0, and loaded
	 * values bypass the setters, so they are neither trimmed nor passed to SynccliUtils.
	 */
	private void getConfiguracao() throws Exception
	{
		Context pContext = this.context.createPackageContext(PACKAGE_PREFS_NAME, 0);
		SharedPreferences settings = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
		
		this.SERVERIP = settings.getString("SERVERIP", "");
		this.SERVERIP1 = settings.getString("SERVERIP1", "");
		this.SERVERIP2 = settings.getString("SERVERIP2", "");
		this.porta = settings.getInt("PORTA", 0);
		this.usuario = settings.getString("USUARIO", "");
		this.senha = settings.getString("SENHA", "");
		this.diretorioPrincipal = settings.getString("DIRETORIOPRINCIPAL", DIRETORIO_PRINCIPAL_DEFAULT);
		this.diretorioUpload = settings.getString("DIRETORIOUPLOAD", DIRETORIO_UPLOAD_DEFAULT);
		this.diretorioDownload = settings.getString("DIRETORIODOWNLOAD", DIRETORIO_DOWNLOAD_DEFAULT);
	}
}
