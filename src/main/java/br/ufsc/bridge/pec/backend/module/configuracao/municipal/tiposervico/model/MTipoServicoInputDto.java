/*
 * Metafy descriptor for TipoServicoInputDto that gives typed handles to its id, nome and
 * tiposEstabelecimento properties. TipoServicoInputValidator uses these handles to attach rules
 * and errors to fields.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.metafy.MetaList;
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum;

public class MTipoServicoInputDto extends MetaBean<TipoServicoInputDto> {
    /**
     * Shared root descriptor that validators reference; the constructors taking a parent build
     * nested descriptors, and the alias variant also names the path.
     */
    public static final MTipoServicoInputDto meta = new MTipoServicoInputDto();
    public final MetaField<Long> id;
    public final MetaField<String> nome;
    public final MetaList<TipoEstabelecimentoEnum> tiposEstabelecimento;
    public MTipoServicoInputDto() {
        super(TipoServicoInputDto.class);
        // Every constructor must assign all three final fields itself; the strings passed are the
        // property names on the described bean.
        id = createField(Long.class, "id");
        nome = createField(String.class, "nome");
        tiposEstabelecimento = createList("tiposEstabelecimento");
    }
    public MTipoServicoInputDto(final MetaBean<?> parent) {
        super(parent,TipoServicoInputDto.class);
        id = createField(Long.class, "id");
        nome = createField(String.class, "nome");
        tiposEstabelecimento = createList("tiposEstabelecimento");
    }
    public MTipoServicoInputDto(final MetaBean<?> parent, final String alias) {
        super(parent,TipoServicoInputDto.class, alias);
        id = createField(Long.class, "id");
        nome = createField(String.class, "nome");
        tiposEstabelecimento = createList("tiposEstabelecimento");
    }
}
