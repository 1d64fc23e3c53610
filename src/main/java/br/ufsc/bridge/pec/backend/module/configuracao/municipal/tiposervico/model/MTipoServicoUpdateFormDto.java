/*
 * Metafy descriptor for TipoServicoUpdateFormDto that exposes typed handles to id, nome and
 * tiposEstabelecimento. TipoServicoUpdateFormValidator uses its nome handle to check the name and
 * report errors against that field.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum;

public class MTipoServicoUpdateFormDto extends MetaBean<TipoServicoUpdateFormDto> {
    /**
     * Root instance used by validators; the parent and alias constructors build the same fields
     * for nesting inside another bean.
     */
    public static final MTipoServicoUpdateFormDto meta = new MTipoServicoUpdateFormDto();
    public final MetaField<Long> id;
    public final MetaField<String> nome;
    public final MetaList<TipoEstabelecimentoEnum> tiposEstabelecimento;
    public MTipoServicoUpdateFormDto() {
        super(TipoServicoUpdateFormDto.class);
        // The three final fields are repeated in each constructor because Java requires each one
        // to be assigned on every constructor path.
        id = createField(Long.class, "id");
        nome = createField(String.class, "nome");
        tiposEstabelecimento = createList("tiposEstabelecimento");
    }
    public MTipoServicoUpdateFormDto(final MetaBean<?> parent) {
        super(parent,TipoServicoUpdateFormDto.class);
        id = createField(Long.class, "id");
        nome = createField(String.class, "nome");
        tiposEstabelecimento = createList("tiposEstabelecimento");
    }
    public MTipoServicoUpdateFormDto(final MetaBean<?> parent, final String alias) {
        super(parent,TipoServicoUpdateFormDto.class, alias);
        id = createField(Long.class, "id");
        nome = createField(String.class, "nome");
        tiposEstabelecimento = createList("tiposEstabelecimento");
    }
}
