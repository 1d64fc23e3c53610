/*
 * Typed property descriptors for ConfiguracaoCertificadoInput, letting code refer to its fields
 * without repeating raw strings at each use.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.ServicosCertificadoEnum;

public class MConfiguracaoCertificadoInput extends MetaBean<ConfiguracaoCertificadoInput> {

    /**
     * Shared root instance; the parent constructors instead create nested descriptors addressed
     * under another bean.
     */
    public static final MConfiguracaoCertificadoInput meta = new MConfiguracaoCertificadoInput();
    /**
     * Each string must equal the bean property name it describes, so renaming a field in
     * ConfiguracaoCertificadoInput requires changing the matching string here.
     */
    public final MetaList<ServicosCertificadoEnum> servicos = createList("servicos");
    public final MetaField<String> pathCertificado = createField(String.class, "pathCertificado");
    public final MetaField<String> senhaCertificado = createField(String.class, "senhaCertificado");
    public final MetaField<String> idSolicitante = createField(String.class, "idSolicitante");
    public final MetaField<String> error = createField(String.class, "error");
    public final MetaField<String> rndsError = createField(String.class, "rndsError");
    public final MetaField<String> cadsusError = createField(String.class, "cadsusError");
    public final MetaField<String> pdmError = createField(String.class, "pdmError");

    public MConfiguracaoCertificadoInput() {
        super(ConfiguracaoCertificadoInput.class);
    }

    public MConfiguracaoCertificadoInput(MetaBean<?> parent) {
        super(parent, ConfiguracaoCertificadoInput.class);
    }

    /**
     * The alias names this descriptor inside its parent path, as MInicializacaoCertificadoDto does
     * with credenciais.
     */
    public MConfiguracaoCertificadoInput(MetaBean<?> parent, String alias) {
        super(parent, ConfiguracaoCertificadoInput.class, alias);
    }

}
