/*
 * Pairs a numeric code with its description; the setters are private, so both values are fixed
 * once the constructor has run.
 */
package br.com.i2.synccli.biblioteca;

public class SynccliExitCode 
{
	private int codigo;
	private String descricao;
	
	public SynccliExitCode(int codigo, String descricao)
	{
		this.setCodigo(codigo);
		this.setDescricao(descricao);
	}
	
	private void setCodigo(int valor)
	{
		this.codigo = valor;
	}
	
	public int getCodigo()
	{
		return this.codigo;
	}
	
	private void setDescricao(String valor)
	{
		this.descricao = valor;
	}
	
	public String getDescricao()
	{
		return this.descricao;
	}
}
