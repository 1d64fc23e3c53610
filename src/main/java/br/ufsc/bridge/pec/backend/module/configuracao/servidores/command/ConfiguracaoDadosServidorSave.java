/*
 * Copies the installation name and link from the input into a form DTO and writes the same two
 * values into the Configuracao store, under the keys that ConfiguracaoDadosServidorLoad reads. The
 * returned form echoes the input rather than reading the store again.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.servidores.model.ConfiguracaoDadosServidorFormDto;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.servidores.model.ConfiguracaoServidorEnderecoInstalacaoInput;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoDadosServidorSave {
    @Autowired
    private Configuracao configuracao;

    public ConfiguracaoDadosServidorFormDto execute(
        final ConfiguracaoServidorEnderecoInstalacaoInput input
    ) {
        final ConfiguracaoDadosServidorFormDto form = new ConfiguracaoDadosServidorFormDto();

        form.setNomeInstalacao(input.getNomeInstalacao());
        form.setLinkInstalacao(input.getLinkInstalacao());

        // Both values go to set just as they came in, with no checks, so a null or empty name or
        // link is stored as it is.
        this.configuracao.set(Configuracao.linkInstalacao, input.getLinkInstalacao());
        this.configuracao.set(Configuracao.nomeInstalacao, input.getNomeInstalacao());

        return form;
    }
}
