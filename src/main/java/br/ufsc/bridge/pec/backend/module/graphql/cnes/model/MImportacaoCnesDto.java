/*
 * Gives each ImportacaoCnesDto property a typed MetaField handle, so code can point at a property
 * through a field instead of a raw string. The generic type of each handle must match the
 * property's Java type (Long, Instant or Integer). The shared instance in meta is for root use,
 * and the parent constructors nest the metamodel under another MetaBean, optionally under an
 * alias.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cnes.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.Instant;

/**
 * Metamodel of ImportacaoCnesDto. Each name string must match a ImportacaoCnesDto property exactly.
 */
public class MImportacaoCnesDto extends MetaBean<ImportacaoCnesDto> {
    /**
     * Built when the class loads; Java runs the field initializers below after the super
     * constructor, so every handle exists once construction returns.
     */
    public static final MImportacaoCnesDto meta = new MImportacaoCnesDto();

    /**
     * A renamed DTO property has to be renamed in its string here too, as the compiler ties
     * nothing between them.
     */
    public final MetaField<Long> id = this.createField(Long.class, "id");
    public final MetaField<Instant> dataImportacao = this.createField(Instant.class, "dataImportacao");
    public final MetaField<Integer> equipesAtualizadas = this.createField(Integer.class, "equipesAtualizadas");
    public final MetaField<Integer> equipesNovas = this.createField(Integer.class, "equipesNovas");
    public final MetaField<Integer> lotacoesAtualizadas = this.createField(Integer.class, "lotacoesAtualizadas");
    public final MetaField<Integer> lotacoesNovas = this.createField(Integer.class, "lotacoesNovas");
    public final MetaField<Integer> profissionaisAtualizados = this.createField(Integer.class, "profissionaisAtualizados");
    public final MetaField<Integer> profissionaisNovos = this.createField(Integer.class, "profissionaisNovos");
    public final MetaField<Integer> unidadesSaudeAtualizadas = this.createField(Integer.class, "unidadesSaudeAtualizadas");
    public final MetaField<Integer> unidadesSaudeNovas = this.createField(Integer.class, "unidadesSaudeNovas");
    public final MetaField<Long> profissionalId = this.createField(Long.class, "profissionalId");
    public final MetaField<Long> processoId = this.createField(Long.class, "processoId");
    public final MetaField<Long> municipioId = this.createField(Long.class, "municipioId");

    public MImportacaoCnesDto() {
        super(ImportacaoCnesDto.class);
    }

    /**
     * Nests this metamodel under parent, for paths that reach an ImportacaoCnesDto through another
     * bean.
     */
    public MImportacaoCnesDto(MetaBean<?> parent) {
        super(parent, ImportacaoCnesDto.class);
    }

    public MImportacaoCnesDto(MetaBean<?> parent, String alias) {
        super(parent, ImportacaoCnesDto.class, alias);
    }
}
