/*
 * Creates a missing directory path, accepting one that already exists, and changes a path's mode
 * by running chmod; a failed mkdirs or a nonzero chmod exit becomes an Exception naming the path.
 */
package br.com.i2.synccli.biblioteca;

import java.io.File;

public class SynccliUtils 
{
	public static void verificarDir(String valor) throws Exception
	{
		File diretorio = new File(valor);
		
		if (!diretorio.isDirectory() && !diretorio.mkdirs())
		{
			throw new Exception("Não foi possível criar o diretório " + valor);
		}
	}
	
	public static void changeDirFilePermission(String caminho, String permissao) throws Exception
	{
		Process processo = Runtime.getRuntime().exec(new String[] { "chmod", permissao, caminho });
		
		if (processo.waitFor() != 0)
		{
			throw new Exception("Não foi possível mudar a permissão de " + caminho);
		}
	}
}
