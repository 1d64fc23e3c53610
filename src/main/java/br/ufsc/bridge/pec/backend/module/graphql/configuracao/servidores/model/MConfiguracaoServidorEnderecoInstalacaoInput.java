/*
 * A metamodel of ConfiguracaoServidorEnderecoInstalacaoInput that declares no field handles, so
 * nomeInstalacao and linkInstalacao have no MetaField here. It only hands the bean's class to
 * MetaBean, either as the shared root instance in meta or nested under a parent, optionally with
 * an alias.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.servidores.model;

import br.ufsc.bridge.metafy.MetaBean;

/**
 * Metamodel of ConfiguracaoServidorEnderecoInstalacaoInput. Each name string must match a ConfiguracaoServidorEnderecoInstalacaoInput property exactly.
 */
public class MConfiguracaoServidorEnderecoInstalacaoInput extends MetaBean<ConfiguracaoServidorEnderecoInstalacaoInput> {
    public static final MConfiguracaoServidorEnderecoInstalacaoInput meta = new MConfiguracaoServidorEnderecoInstalacaoInput();

    public MConfiguracaoServidorEnderecoInstalacaoInput() {
        super(ConfiguracaoServidorEnderecoInstalacaoInput.class);
    }

    public MConfiguracaoServidorEnderecoInstalacaoInput(MetaBean<?> parent) {
        super(parent, ConfiguracaoServidorEnderecoInstalacaoInput.class);
    }

    public MConfiguracaoServidorEnderecoInstalacaoInput(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoServidorEnderecoInstalacaoInput.class, alias);
    }
}
