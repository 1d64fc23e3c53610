/*
 * Unchecked exception with a fixed Portuguese message saying that this server is not configured.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.exception;

public class ConfiguracaoServidorException extends RuntimeException {
    public ConfiguracaoServidorException() {
        super("Este servidor não se encontra configurado");
    }
}
