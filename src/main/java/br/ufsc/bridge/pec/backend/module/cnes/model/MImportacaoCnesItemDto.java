/*
 * Metadata companion for ImportacaoCnesItemDto with one typed MetaField for each of its eleven
 * properties, created by name in every constructor. The static meta instance is the root; the
 * other two constructors create the same fields beneath a parent bean, the last also with an
 * alias.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.LocalDate;

public class MImportacaoCnesItemDto extends MetaBean<ImportacaoCnesItemDto> {

    /**
     * Created during class initialisation by the no-argument constructor, giving a root with no
     * parent and no alias.
     */
    public static final MImportacaoCnesItemDto meta = new MImportacaoCnesItemDto();

    /**
     * Type arguments mirror the bean: Long for id and the eight counters, LocalDate for the date,
     * String for the name; a mismatch with the bean's own field type is not caught by the compiler
     * here.
     */
    public final MetaField<Long> id;
    public final MetaField<LocalDate> dataImportacao;
    public final MetaField<String> profissionalNome;
    /**
     * The counters come in pairs per entity, matching the bean's Novas and Atualizadas getters.
     */
    public final MetaField<Long> unidadesNovas;
    public final MetaField<Long> unidadesAtualizadas;
    public final MetaField<Long> equipesNovas;
    public final MetaField<Long> equipesAtualizadas;
    public final MetaField<Long> profissionaisNovos;
    public final MetaField<Long> profissionaisAtualizados;
    public final MetaField<Long> lotacoesNovas;
    public final MetaField<Long> lotacoesAtualizadas;

    /**
     * Root constructor; as with the others, every final field must be assigned here or the class
     * will not compile.
     */
    public MImportacaoCnesItemDto() {
        super(ImportacaoCnesItemDto.class);
        // Names are plain strings matched against ImportacaoCnesItemDto's properties, so a rename
        // there needs the same edit here in all three constructors.
        this.id = createField(Long.class, "id");
        this.dataImportacao = createField(LocalDate.class, "dataImportacao");
        this.profissionalNome = createField(String.class, "profissionalNome");
        this.unidadesNovas = createField(Long.class, "unidadesNovas");
        this.unidadesAtualizadas = createField(Long.class, "unidadesAtualizadas");
        this.equipesNovas = createField(Long.class, "equipesNovas");
        this.equipesAtualizadas = createField(Long.class, "equipesAtualizadas");
        this.profissionaisNovos = createField(Long.class, "profissionaisNovos");
        this.profissionaisAtualizados = createField(Long.class, "profissionaisAtualizados");
        this.lotacoesNovas = createField(Long.class, "lotacoesNovas");
        this.lotacoesAtualizadas = createField(Long.class, "lotacoesAtualizadas");
    }

    /**
     * Nested form: identical field list, with the parent MetaBean passed to super.
     */
    public MImportacaoCnesItemDto(final MetaBean<?> parent) {
        super(parent, ImportacaoCnesItemDto.class);
        this.id = createField(Long.class, "id");
        this.dataImportacao = createField(LocalDate.class, "dataImportacao");
        this.profissionalNome = createField(String.class, "profissionalNome");
        this.unidadesNovas = createField(Long.class, "unidadesNovas");
        this.unidadesAtualizadas = createField(Long.class, "unidadesAtualizadas");
        this.equipesNovas = createField(Long.class, "equipesNovas");
        this.equipesAtualizadas = createField(Long.class, "equipesAtualizadas");
        this.profissionaisNovos = createField(Long.class, "profissionaisNovos");
        this.profissionaisAtualizados = createField(Long.class, "profissionaisAtualizados");
        this.lotacoesNovas = createField(Long.class, "lotacoesNovas");
        this.lotacoesAtualizadas = createField(Long.class, "lotacoesAtualizadas");
    }

    /**
     * Aliased nested form; keep its eleven createField calls with the same names and types as the
     * other constructors.
     */
    public MImportacaoCnesItemDto(final MetaBean<?> parent, final String alias) {
        super(parent, ImportacaoCnesItemDto.class, alias);
        this.id = createField(Long.class, "id");
        this.dataImportacao = createField(LocalDate.class, "dataImportacao");
        this.profissionalNome = createField(String.class, "profissionalNome");
        this.unidadesNovas = createField(Long.class, "unidadesNovas");
        this.unidadesAtualizadas = createField(Long.class, "unidadesAtualizadas");
        this.equipesNovas = createField(Long.class, "equipesNovas");
        this.equipesAtualizadas = createField(Long.class, "equipesAtualizadas");
        this.profissionaisNovos = createField(Long.class, "profissionaisNovos");
        this.profissionaisAtualizados = createField(Long.class, "profissionaisAtualizados");
        this.lotacoesNovas = createField(Long.class, "lotacoesNovas");
        this.lotacoesAtualizadas = createField(Long.class, "lotacoesAtualizadas");
    }
}
