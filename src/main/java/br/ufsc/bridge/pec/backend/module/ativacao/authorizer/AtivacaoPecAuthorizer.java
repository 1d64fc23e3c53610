package br.ufsc.bridge.pec.backend.module.ativacao.authorizer;

/**
 * Interface para gerar chaves de autorização do BRIDGEpec de acordo com o
 * CPF(profissional responsável pela autorização), ID(id do município) e
 * MAC(MAC do computador do profissional).
 */
public interface AtivacaoPecAuthorizer {

	/**
	 * Gera uma chave de autorização do BRIDGEpec para utilização no sistema.
	 */
	public abstract String generateSignKey(long municipioId, String cpf, byte[] macAddress);

	/**
	 * Gera uma chave de autorização do BRIDGEpec para comparar com o legado.
	 */
	public abstract String generateOldSignKey(int type, long municipioId, String cpf, byte[] macAddress);

	/**
	 * Verifica se a chave é valida para o ID e MAC informado.
	 */
	public abstract boolean isKeyValid(String signKey, String authKey);

}
