/*
 * Exposes CidByCiapDto's two properties as typed MetaField constants, so other code can refer to
 * them without its own string literals.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

/**
 * Metamodel of CidByCiapDto. Each name string must match a CidByCiapDto property exactly.
 */
public class MCidByCiapDto extends MetaBean<CidByCiapDto> {
    /**
     * A single shared instance built with no parent.
     */
    public static final MCidByCiapDto meta = new MCidByCiapDto();

    public final MetaField<String> hipoteseDiagnosticoCodigoCid10 = this.createField(String.class, "hipoteseDiagnosticoCodigoCid10");
    public final MetaField<String> hipoteseDiagnosticoDescricaoCid10 = this.createField(String.class, "hipoteseDiagnosticoDescricaoCid10");

    public MCidByCiapDto() {
        super(CidByCiapDto.class);
    }

    /**
     * The parent and alias forms pass their arguments on to MetaBean, and the same two fields are
     * created whichever constructor is used.
     */
    public MCidByCiapDto(MetaBean<?> parent) {
        super(parent, CidByCiapDto.class);
    }

    public MCidByCiapDto(MetaBean<?> parent, String alias) {
        super(parent, CidByCiapDto.class, alias);
    }
}
