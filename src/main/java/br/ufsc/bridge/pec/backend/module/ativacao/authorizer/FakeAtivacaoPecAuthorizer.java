/*
 * Returns the constant "CHAVE" from both generators and accepts any non-null authKey, even an
 * empty one, without looking at the signKey.
 */
package br.ufsc.bridge.pec.backend.module.ativacao.authorizer;

public class FakeAtivacaoPecAuthorizer implements AtivacaoPecAuthorizer {

    @Override
    public String generateSignKey(long municipioId, String cpf, byte[] macAddress) {
        return "CHAVE";
    }

    @Override
    public String generateOldSignKey(int type, long municipioId, String cpf, byte[] macAddress) {
        return "CHAVE";
    }

    @Override
    public boolean isKeyValid(String signKey, String authKey) {
        return authKey != null;
    }

}
