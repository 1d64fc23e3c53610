/*
 * Metadata companion for LotacaoCnesDto, exposing its five string properties as MetaField objects
 * built by name, plus a static root instance and two constructors for use beneath a parent bean.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

public class MLotacaoCnesDto extends MetaBean<LotacaoCnesDto> {

    /**
     * Root instance built at class load with no parent and no alias.
     */
    public static final MLotacaoCnesDto meta = new MLotacaoCnesDto();

    /**
     * All five are String, matching the bean's getters.
     */
    public final MetaField<String> codigoUnico;
    public final MetaField<String> unidadeSaudeCnes;
    public final MetaField<String> equipeIne;
    public final MetaField<String> cbo2002;
    public final MetaField<String> microarea;

    public MLotacaoCnesDto() {
        super(LotacaoCnesDto.class);
        // Each name literal must match a LotacaoCnesDto property; the compiler checks only that
        // each final field is assigned.
        this.codigoUnico = createField(String.class, "codigoUnico");
        this.unidadeSaudeCnes = createField(String.class, "unidadeSaudeCnes");
        this.equipeIne = createField(String.class, "equipeIne");
        this.cbo2002 = createField(String.class, "cbo2002");
        this.microarea = createField(String.class, "microarea");
    }

    public MLotacaoCnesDto(final MetaBean<?> parent) {
        super(parent, LotacaoCnesDto.class);
        this.codigoUnico = createField(String.class, "codigoUnico");
        this.unidadeSaudeCnes = createField(String.class, "unidadeSaudeCnes");
        this.equipeIne = createField(String.class, "equipeIne");
        this.cbo2002 = createField(String.class, "cbo2002");
        this.microarea = createField(String.class, "microarea");
    }

    /**
     * Same five fields as the other constructors, plus an alias passed to MetaBean along with the
     * parent.
     */
    public MLotacaoCnesDto(final MetaBean<?> parent, final String alias) {
        super(parent, LotacaoCnesDto.class, alias);
        this.codigoUnico = createField(String.class, "codigoUnico");
        this.unidadeSaudeCnes = createField(String.class, "unidadeSaudeCnes");
        this.equipeIne = createField(String.class, "equipeIne");
        this.cbo2002 = createField(String.class, "cbo2002");
        this.microarea = createField(String.class, "microarea");
    }

}
