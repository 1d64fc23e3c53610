/*
 * Describes ProfissionalItemDto, a professional's list entry, to the metafy library with a shared
 * root instance and one typed MetaField per property, from ids and documents to status flags.
 */
package br.ufsc.bridge.pec.backend.module.profissional.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MProfissionalItemDto extends MetaBean<ProfissionalItemDto> {

  public static final MProfissionalItemDto meta = new MProfissionalItemDto();

  public final MetaField<Long> id = createField(Long.class, "id");
  public final MetaField<String> nome = createField(String.class, "nome");
  public final MetaField<String> cpf = createField(String.class, "cpf");
  public final MetaField<String> cns = createField(String.class, "cns");
  public final MetaField<Boolean> bloqueado = createField(Boolean.class, "bloqueado");
  public final MetaField<Boolean> semLotacao = createField(Boolean.class, "semLotacao");
  /**
   * semLotacao and semLotacaoAtiva are two separate Boolean fields, so they are filtered or read
   * independently.
   */
  public final MetaField<Boolean> semLotacaoAtiva = createField(Boolean.class, "semLotacaoAtiva");
  public final MetaField<Long> usuarioId = createField(Long.class, "usuarioId");

  public MProfissionalItemDto() {
    super(ProfissionalItemDto.class);
  }

  /**
   * Nests this descriptor under another MetaBean without an alias.
   */
  public MProfissionalItemDto(MetaBean<?> parent) {
    super(parent, ProfissionalItemDto.class);
  }

  public MProfissionalItemDto(MetaBean<?> parent, String alias) {
    super(parent, ProfissionalItemDto.class, alias);
  }
}
