/*
 * Reads the installation name and link from the shared Configuracao store into a new form DTO. It
 * writes nothing, so it returns whatever was last stored under those two keys, for example by
 * ConfiguracaoDadosServidorSave.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.servidores.model.ConfiguracaoDadosServidorFormDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoDadosServidorLoad {
    @Autowired
    private Configuracao configuracao;

    public ConfiguracaoDadosServidorFormDto execute() {
        final var form = new ConfiguracaoDadosServidorFormDto();

        form.setNomeInstalacao(this.configuracao.get(Configuracao.nomeInstalacao));
        form.setLinkInstalacao(this.configuracao.get(Configuracao.linkInstalacao));

        return form;
    }
}
