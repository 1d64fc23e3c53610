/*
 * Metadata companion for EquipeCnesDto: one typed MetaField per bean property, created from its
 * name, plus a shared static instance and constructors for use beneath a parent bean with or
 * without an alias.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MEquipeCnesDto extends MetaBean<EquipeCnesDto> {

    /**
     * Built when the class loads, using the no-argument constructor, so it has no parent and no
     * alias.
     */
    public static final MEquipeCnesDto meta = new MEquipeCnesDto();

    /**
     * The fields are final, so Java requires each constructor to assign every one of them; missing
     * one in any constructor fails to compile.
     */
    public final MetaField<String> area;
    public final MetaField<String> ine;
    public final MetaField<String> nome;
    public final MetaField<String> descricao;
    public final MetaField<String> sigla;
    public final MetaField<String> tipoEquipeTpAd;
    public final MetaField<String> tipoEquipeCoMs;
    public final MetaField<String> dataDesativacao;

    /**
     * Root form, passing only the bean class to MetaBean.
     */
    public MEquipeCnesDto() {
        super(EquipeCnesDto.class);
        // Each string must equal the EquipeCnesDto property name exactly; a typo still compiles,
        // unlike a missing assignment.
        this.area = createField(String.class, "area");
        this.ine = createField(String.class, "ine");
        this.nome = createField(String.class, "nome");
        this.descricao = createField(String.class, "descricao");
        this.sigla = createField(String.class, "sigla");
        this.tipoEquipeTpAd = createField(String.class, "tipoEquipeTpAd");
        this.tipoEquipeCoMs = createField(String.class, "tipoEquipeCoMs");
        this.dataDesativacao = createField(String.class, "dataDesativacao");
    }

    /**
     * Same field list as the root form; only the super call differs, taking the parent bean.
     */
    public MEquipeCnesDto(final MetaBean<?> parent) {
        super(parent, EquipeCnesDto.class);
        this.area = createField(String.class, "area");
        this.ine = createField(String.class, "ine");
        this.nome = createField(String.class, "nome");
        this.descricao = createField(String.class, "descricao");
        this.sigla = createField(String.class, "sigla");
        this.tipoEquipeTpAd = createField(String.class, "tipoEquipeTpAd");
        this.tipoEquipeCoMs = createField(String.class, "tipoEquipeCoMs");
        this.dataDesativacao = createField(String.class, "dataDesativacao");
    }

    /**
     * Adds an alias to the parent form; its eight createField calls must stay identical to the
     * other two constructors.
     */
    public MEquipeCnesDto(final MetaBean<?> parent, final String alias) {
        super(parent, EquipeCnesDto.class, alias);
        this.area = createField(String.class, "area");
        this.ine = createField(String.class, "ine");
        this.nome = createField(String.class, "nome");
        this.descricao = createField(String.class, "descricao");
        this.sigla = createField(String.class, "sigla");
        this.tipoEquipeTpAd = createField(String.class, "tipoEquipeTpAd");
        this.tipoEquipeCoMs = createField(String.class, "tipoEquipeCoMs");
        this.dataDesativacao = createField(String.class, "dataDesativacao");
    }

}
