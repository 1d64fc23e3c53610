/*
 * Lombok-generated accessors carry the installation name and link between the Configuracao store
 * and the commands.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.model;

import lombok.Data;

@Data
public class ConfiguracaoDadosServidorFormDto {
    // Servidor
    private String nomeInstalacao;
    private String linkInstalacao;
}
