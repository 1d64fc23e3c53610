/*
 * Metadata companion for VinculacaoEquipeCnesDto with two string MetaFields for a principal team's
 * INE and a linked team's INE, a static root instance, and parent and aliased constructors.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MVinculacaoEquipeCnesDto extends MetaBean<VinculacaoEquipeCnesDto> {

    /**
     * Root instance created at class load by the no-argument constructor.
     */
    public static final MVinculacaoEquipeCnesDto meta = new MVinculacaoEquipeCnesDto();

    /**
     * Both are String; the two names must match the bean's properties exactly, since createField
     * takes them as plain strings.
     */
    public final MetaField<String> ineEquipePrincipal;
    public final MetaField<String> ineEquipeVinculada;

    public MVinculacaoEquipeCnesDto() {
        super(VinculacaoEquipeCnesDto.class);
        this.ineEquipePrincipal = createField(String.class, "ineEquipePrincipal");
        this.ineEquipeVinculada = createField(String.class, "ineEquipeVinculada");
    }

    public MVinculacaoEquipeCnesDto(final MetaBean<?> parent) {
        super(parent, VinculacaoEquipeCnesDto.class);
        this.ineEquipePrincipal = createField(String.class, "ineEquipePrincipal");
        this.ineEquipeVinculada = createField(String.class, "ineEquipeVinculada");
    }

    /**
     * Adds an alias to the parent form; both fields are still created in each of the three
     * constructors.
     */
    public MVinculacaoEquipeCnesDto(final MetaBean<?> parent, final String alias) {
        super(parent, VinculacaoEquipeCnesDto.class, alias);
        this.ineEquipePrincipal = createField(String.class, "ineEquipePrincipal");
        this.ineEquipeVinculada = createField(String.class, "ineEquipeVinculada");
    }

}
