/*
 * Describes UsuarioPasswordDto's two String properties, cpf and password, as MetaField objects
 * created by property name through MetaBean.createField. The constructors differ only in whether
 * they pass a parent MetaBean and a path to MetaBean.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MUsuarioPasswordDto extends MetaBean<UsuarioPasswordDto> {
    /**
     * Shared root instance built with the no-parent constructor.
     */
    public static final MUsuarioPasswordDto meta = new MUsuarioPasswordDto();

    public final MetaField<String> cpf = createField(String.class, "cpf");
    public final MetaField<String> password = createField(String.class, "password");

    public MUsuarioPasswordDto() {
        super(UsuarioPasswordDto.class);
    }

    /**
     * Takes a parent MetaBean, handed to the superclass, so this description can sit under another
     * bean's.
     */
    public MUsuarioPasswordDto(MetaBean<?> parent) {
        super(parent, UsuarioPasswordDto.class);
    }

    public MUsuarioPasswordDto(MetaBean<?> parent, String path) {
        super(parent, UsuarioPasswordDto.class, path);
    }
}
