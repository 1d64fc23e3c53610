/*
 * Builds activation keys from a municipality id, a CPF and a MAC address. Both generators format
 * their inputs into a brace-delimited text. encodeSignKey hashes that text with MD5, derives a
 * check code from the digest, and interleaves its digits with the MAC written as a decimal number.
 * isKeyValid hands the comparison to KeyValidator.
 */
package br.ufsc.bridge.pec.backend.module.ativacao.authorizer;

import br.gov.authorizer.validate.KeyValidator;
import br.ufsc.bridge.agendamento.api.chave.util.BarCodeModulo10;
import br.ufsc.bridge.pec.backend.security.exception.HttpInternalServerError;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class DefaultAtivacaoPecAuthorizer implements AtivacaoPecAuthorizer {

	@Override
	public String generateSignKey(long municipioId, String cpf, byte[] macAddress) {
		StringBuilder sb = new StringBuilder();
		sb.append("{municipio:");
		sb.append(municipioId);
		sb.append(",cpf:");
		sb.append(cpf);
		sb.append("}");
		return encodeSignKey(macAddress, sb);
	}

	@Override
	public String generateOldSignKey(int type, long municipioId, String cpf, byte[] macAddress) {
		// A null or empty MAC is replaced by a fixed six-byte default, so the key then varies only
		// with the text fields.
		if (macAddress == null || macAddress.length == 0) {
			// Quando for gerar chave com um MAC Default utilizar esse
			macAddress = new byte[]{0, 12, 41, 70, -4, 16};
		}
		StringBuilder sb = new StringBuilder();
		sb.append("{type:");
		sb.append(type);
		sb.append(",municipio:");
		sb.append(municipioId);
		sb.append(",cpf:");
		sb.append(cpf);
		sb.append(",app.treinamento:");
		sb.append(false);
		sb.append("}");
		return encodeSignKey(macAddress, sb);
	}

	@NotNull
        private String encodeSignKey(byte[] macAddress, StringBuilder sb) {
            try {
                if (macAddress == null || macAddress.length == 0) {
                    // Quando for gerar chave com um MAC Default utilizar esse
                    macAddress = new byte[]{0, 12, 41, 70, -4, 16};
                }
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(sb.toString().getBytes(StandardCharsets.UTF_8));
                byte[] byteKey = md.digest();
                
                // BigInteger reads the bytes as a signed big-endian number, so a MAC whose first
                // byte is negative gives a negative value; abs drops the sign so the string holds
                // only decimal digits.
                String macCode = new BigInteger(macAddress).abs().toString();
                String checkCode = BarCodeModulo10.getChecker(byteKey);
                
                int iSize = Math.max(macCode.length(), checkCode.length());
                
                // Both codes are left-padded with zeros to the same length so they can be
                // interleaved one digit at a time; for example, macCode "123" and checkCode "45"
                // become "123" and "045", giving "102435".
                macCode = StringUtils.leftPad(macCode, iSize, '0');
                checkCode = StringUtils.leftPad(checkCode, iSize, '0');
                
                sb = new StringBuilder();
                for (int i = 0; i < iSize; i++) {
                    sb.append(macCode.charAt(i));
                    sb.append(checkCode.charAt(i));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new HttpInternalServerError("Erro ao gerar chave de acesso.", e);
            }
	}


	@Override
	public boolean isKeyValid(String signKey, String authKey) {
            // A blank authKey is rejected without calling KeyValidator.
            if (StringUtils.isNotBlank(authKey)) {
		return KeyValidator.isValidKey(signKey,authKey);
            }
            return false;
	}

}
