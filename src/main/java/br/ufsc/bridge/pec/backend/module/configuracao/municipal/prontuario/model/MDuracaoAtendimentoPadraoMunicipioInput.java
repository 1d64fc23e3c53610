/*
 * Metadata companion for DuracaoAtendimentoPadraoMunicipioInput with one typed descriptor,
 * duracaoAtendimentoPadraoMunicipio, that validation code can use to point at that Integer field.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MDuracaoAtendimentoPadraoMunicipioInput extends MetaBean<DuracaoAtendimentoPadraoMunicipioInput> {

    /**
     * Root instance with no parent, usable wherever this input is validated on its own.
     */
    public static final MDuracaoAtendimentoPadraoMunicipioInput meta = new MDuracaoAtendimentoPadraoMunicipioInput();

    /**
     * The string must match the property name on DuracaoAtendimentoPadraoMunicipioInput for the
     * descriptor to resolve.
     */
    public final MetaField<Integer> duracaoAtendimentoPadraoMunicipio = createField(Integer.class,
            "duracaoAtendimentoPadraoMunicipio");

    /**
     * Builds this descriptor as a child of another MetaBean, for when the input is nested inside a
     * larger form.
     */
    public MDuracaoAtendimentoPadraoMunicipioInput(MetaBean<?> parent) {
        super((MetaBean) parent, DuracaoAtendimentoPadraoMunicipioInput.class);
    }

    public MDuracaoAtendimentoPadraoMunicipioInput(MetaBean<?> parent, String alias) {
        super((MetaBean) parent, DuracaoAtendimentoPadraoMunicipioInput.class, alias);
    }

    public MDuracaoAtendimentoPadraoMunicipioInput() {
        super(DuracaoAtendimentoPadraoMunicipioInput.class);
    }

}
