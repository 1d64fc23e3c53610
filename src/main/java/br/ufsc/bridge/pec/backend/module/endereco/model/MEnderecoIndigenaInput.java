/*
 * Metafy descriptor for EnderecoIndigenaInput. Each public MetaField pairs a property name with
 * its Java type, so code can refer to the input's properties through typed fields instead of bare
 * strings.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MEnderecoIndigenaInput extends MetaBean<EnderecoIndigenaInput> {

    /**
     * Shared root descriptor with no parent.
     */
    public static final MEnderecoIndigenaInput meta = new MEnderecoIndigenaInput();

    public final MetaField<Long> dseiResidenciaId = createField(Long.class, "dseiResidenciaId");
    public final MetaField<Long> poloBaseResidenciaId = createField(Long.class, "poloBaseResidenciaId");
    public final MetaField<Long> aldeiaResidenciaId = createField(Long.class, "aldeiaResidenciaId");
    public final MetaField<Long> municipioId = createField(Long.class, "municipioId");
    public final MetaField<Long> ufId = createField(Long.class, "ufId");
    public final MetaField<String> numero = createField(String.class, "numero");

    public MEnderecoIndigenaInput() {
        super(EnderecoIndigenaInput.class);
    }

    /**
     * The parent overloads attach the descriptor to another MetaBean instead of making it a
     * standalone root. The alias overload also passes a name for that attachment.
     */
    public MEnderecoIndigenaInput(final MetaBean<?> parent) {
        super(parent, EnderecoIndigenaInput.class);
    }

    public MEnderecoIndigenaInput(final MetaBean<?> parent, final String alias) {
        super(parent, EnderecoIndigenaInput.class, alias);
    }
}
