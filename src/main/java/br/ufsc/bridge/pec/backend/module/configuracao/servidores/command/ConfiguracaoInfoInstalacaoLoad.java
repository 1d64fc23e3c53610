/*
 * Builds an installation-info form that holds only the application UUID, read from the
 * Configuracao store under the uuidAplicacao key. It writes nothing, and the UUID is not generated
 * here.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.model.ConfiguracaoInstalacaoInfoFormDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoInfoInstalacaoLoad {
    @Autowired
    private Configuracao configuracao;

    public ConfiguracaoInstalacaoInfoFormDto load() {
        final var form = new ConfiguracaoInstalacaoInfoFormDto();

        form.setUuid(this.configuracao.get(Configuracao.uuidAplicacao));
        return form;
    }
}
