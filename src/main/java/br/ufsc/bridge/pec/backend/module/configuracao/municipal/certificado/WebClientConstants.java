/*
 * Holds fixed user-facing Portuguese messages and HTTP constants for certificate-based web
 * clients. Five maps, one per external service, each give the same four message keys a
 * service-specific text, so code can pick a map by service and then look up a failure key.
 * Standalone strings cover failures that are not tied to one service. The header name, bearer
 * prefix and two authorization base addresses support building authenticated requests.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado;

import java.util.Map;

public class WebClientConstants {

    /**
     * Map.of builds an unmodifiable map, so put or remove calls throw
     * UnsupportedOperationException. Looking up a key absent from these four entries returns null
     * rather than a default text. The other four maps follow the same shape.
     */
    public static final Map<WebClientMessagesKeys, String> RNDS_MESSAGES = Map.of(
            WebClientMessagesKeys.FALHA_VALIDAR_CERTIFICADO, "Falha ao validar o certificado na RNDS.",
            WebClientMessagesKeys.FALHA_ENCONTRAR_CERTIFICADO, "Certificado que habilita a RNDS não foi encontrado.",
            WebClientMessagesKeys.FALHA_CONEXAO, "Falha na conexão com o servidor RNDS. Tente novamente mais tarde.",
            WebClientMessagesKeys.CERTIFICADO_RECUSADO, "Certificado recusado na RNDS."
    );

    public static final Map<WebClientMessagesKeys, String> CADSUS_MESSAGES = Map.of(
            WebClientMessagesKeys.FALHA_VALIDAR_CERTIFICADO, "Falha ao validar o certificado no CADSUS.",
            WebClientMessagesKeys.FALHA_ENCONTRAR_CERTIFICADO, "Certificado que habilita o CADSUS não foi encontrado.",
            WebClientMessagesKeys.FALHA_CONEXAO, "Falha na conexão com o servidor CADSUS. Tente novamente mais tarde.",
            WebClientMessagesKeys.CERTIFICADO_RECUSADO, "Certificado recusado no CADSUS."
    );

    public static final Map<WebClientMessagesKeys, String> PDM_MESSAGES = Map.of(
            WebClientMessagesKeys.FALHA_VALIDAR_CERTIFICADO, "Falha ao validar o certificado no PDM.",
            WebClientMessagesKeys.FALHA_ENCONTRAR_CERTIFICADO, "Certificado que habilita o PDM não foi encontrado.",
            WebClientMessagesKeys.FALHA_CONEXAO, "Falha na conexão com o servidor PDM. Tente novamente mais tarde.",
            WebClientMessagesKeys.CERTIFICADO_RECUSADO, "Certificado recusado no PDM."
    );

    public static final Map<WebClientMessagesKeys, String> SINAN_MESSAGES = Map.of(
            WebClientMessagesKeys.FALHA_VALIDAR_CERTIFICADO, "Falha ao validar o certificado no SINAN.",
            WebClientMessagesKeys.FALHA_ENCONTRAR_CERTIFICADO, "Certificado que habilita o SINAN não foi encontrado.",
            WebClientMessagesKeys.FALHA_CONEXAO, "Falha na conexão com o servidor SINAN. Tente novamente mais tarde.",
            WebClientMessagesKeys.CERTIFICADO_RECUSADO, "Certificado recusado no SINAN."
    );

    public static final Map<WebClientMessagesKeys, String> ESUS_REGULACAO_MESSAGES = Map.of(
            WebClientMessagesKeys.FALHA_VALIDAR_CERTIFICADO, "Falha ao validar o certificado no e-SUS Regulação.",
            WebClientMessagesKeys.FALHA_ENCONTRAR_CERTIFICADO, "Certificado que habilita o e-SUS Regulação não foi encontrado.",
            WebClientMessagesKeys.FALHA_CONEXAO, "Falha na conexão com o servidor do e-SUS Regulação. Tente novamente mais tarde.",
            WebClientMessagesKeys.CERTIFICADO_RECUSADO, "Certificado recusado no e-SUS Regulação."
    );

    /**
     * Service-independent messages, used directly as strings rather than looked up by key.
     */
    public static final String SEM_CONEXAO = "Não pode ser habilitado sem conexão com a internet.";
    public static final String CERTIFICADO_INVALIDO = "Certificado inválido.";
    public static final String CERTIFICADO_EXPIRADO = "Certificado expirado.";
    public static final String SENHA_INCORRETA_CERTIFICADO_CORROMPIDO = "Senha incorreta ou certificado corrompido.";

    public static final String X_AUTHORIZATION_SERVER = "X-Authorization-Server";
    /**
     * The trailing space is part of the prefix, so BEARER plus a token such as abc yields the
     * header value Bearer abc with no extra separator.
     */
    public static final String BEARER = "Bearer ";

    /**
     * One base address per environment suffix; nothing in this class chooses between them.
     */
    public static final String AUTH_BASE_URL_HMG = "https://ehr-auth-hmg.bradebex.gov.br";
    public static final String AUTH_BASE_URL_PROD = "https://ehr-auth.bradebex.gov.br";

}
