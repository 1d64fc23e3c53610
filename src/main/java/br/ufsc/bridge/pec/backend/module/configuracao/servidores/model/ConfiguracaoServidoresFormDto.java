/*
 * Groups the internet settings, the installation data and the SMTP server into one Lombok data
 * object; the SMTP field holds the entity itself, not a separate DTO.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.model;

import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoInternetFormDto;
import br.ufsc.bridge.pec.model.configuracao.ServidorSMTP;

import lombok.Data;

@Data
public class ConfiguracaoServidoresFormDto {
    private ConfiguracaoInternetFormDto internet;

    private ConfiguracaoDadosServidorFormDto dadosServidor;
    private ServidorSMTP servidorSMTP;
}
