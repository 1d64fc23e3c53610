/*
 * Unchecked exception with a fixed message telling the user that no resource is enabled for this
 * access and that they should contact the system administrator.
 */
package br.ufsc.bridge.pec.backend.module.graphql.usuario.exception;

public class AcessoSemRecursosException extends RuntimeException {

	public AcessoSemRecursosException() {
		super("Você não possui nenhum recurso habilitado para este acesso. Entre em contato com o administrador do sistema.");
	}

}
