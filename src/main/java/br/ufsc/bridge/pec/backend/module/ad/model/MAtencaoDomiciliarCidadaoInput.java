/*
 * Describes each property of AtencaoDomiciliarCidadaoInput as a typed MetaField, built by
 * createField from the property's Java class and its exact name. The static meta instance is the
 * root description, and the other constructors attach a description beneath a parent MetaBean,
 * optionally under an alias. Every instance, root or nested, gets its own set of MetaFields
 * because they are instance fields.
 */
package br.ufsc.bridge.pec.backend.module.ad.model;

import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarModalidadeDbEnum;
import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarOrigemDbEnum;
import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum;
import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;
import br.ufsc.bridge.pec.model.enums.CuidadorDbEnum;

import java.time.LocalDate;

/**
 * Classe de meta-informação para {@link AtencaoDomiciliarCidadaoInput}
 */
public class MAtencaoDomiciliarCidadaoInput extends MetaBean<AtencaoDomiciliarCidadaoInput> {
    /**
     * Instância raiz da metaclasse de {@code AtencaoDomiciliarCidadaoInput}.
     */
    public static final MAtencaoDomiciliarCidadaoInput meta = new MAtencaoDomiciliarCidadaoInput();

    /**
     * MetaFields que descrevem os campos da classe.
     */
    public final MetaField<Long> id = createField(Long.class, "id");
    /**
     * Each name string must match the property name in AtencaoDomiciliarCidadaoInput exactly, and
     * the class argument must match the MetaField type; renaming a property without updating this
     * literal leaves the two out of step.
     */
    public final MetaField<Long> cidadaoId = createField(Long.class, "cidadaoId");
    public final MetaField<LocalDate> dataAdmissao = createField(LocalDate.class, "dataAdmissao");
	public final MetaField<AtencaoDomiciliarModalidadeDbEnum> modalidade = createField(AtencaoDomiciliarModalidadeDbEnum.class, "modalidade");
	public final MetaField<AtencaoDomiciliarOrigemDbEnum> procedencia = createField(AtencaoDomiciliarOrigemDbEnum.class, "procedencia");
	public final MetaField<String> procedenciaEspecificacao = createField(String.class, "procedenciaEspecificacao");

	public final MetaField<Long> cid10PrincipalId = createField(Long.class, "cid10PrincipalId");
	public final MetaField<Long> cid10Secundario1Id = createField(Long.class, "cid10Secundario1Id");
	public final MetaField<Long> cid10Secundario2Id = createField(Long.class, "cid10Secundario2Id");

	public final MetaField<CondutaDesfechoDbEnum> condutaDesfecho = createField(CondutaDesfechoDbEnum.class, "condutaDesfecho");
	public final MetaField<LocalDate> dataSaida = createField(LocalDate.class, "dataSaida");
	public final MetaField<LocalDate> dataObito = createField(LocalDate.class, "dataObito");
	public final MetaField<String> numeroDO = createField(String.class, "numeroDO");
	public final MetaField<Long> cidadaoAdEmObitoId = createField(Long.class, "cidadaoAdEmObitoId");

	public final MetaField<String> nomeResponsavel = createField(String.class, "nomeResponsavel");
	public final MetaField<LocalDate> dataNascimentoResponsavel = createField(LocalDate.class, "dataNascimentoResponsavel");
	public final MetaField<String> cpfCnsResponsavel = createField(String.class, "cpfCnsResponsavel");

	/**
	 * Boolean.class mirrors the wrapper type of naoPossuiCuidador, which can hold null as well as
	 * true or false.
	 */
	public final MetaField<Boolean> naoPossuiCuidador = createField(Boolean.class, "naoPossuiCuidador");
	public final MetaField<String> nomeCuidador = createField(String.class, "nomeCuidador");
	public final MetaField<LocalDate> dataNascimentoCuidador = createField(LocalDate.class, "dataNascimentoCuidador");
	public final MetaField<String> cpfCnsCuidador = createField(String.class, "cpfCnsCuidador");
	public final MetaField<CuidadorDbEnum> relacaoCidadaoCuidador = createField(CuidadorDbEnum.class, "relacaoCidadaoCuidador");

    /**
     * Extensão de localização meta-info para classe.
     *
     * @param parent objeto pai de meta-info
     * @param alias alias associado a este meta-info
     */
    public MAtencaoDomiciliarCidadaoInput(MetaBean<?> parent, String alias) {
        // Java runs the field initializers above only after this super call returns, so every
        // createField call happens after the MetaBean constructor has finished; parent and alias
        // tie this description to an enclosing one.
        super(parent, AtencaoDomiciliarCidadaoInput.class, alias);
    }

    /**
     * Cria a metaclasse raiz para {@code AtencaoDomiciliarCidadaoInput}.
     */
    public MAtencaoDomiciliarCidadaoInput() {
        // Used by the static meta field, so it runs once when this class is initialized, and it
        // takes no parent.
        super(AtencaoDomiciliarCidadaoInput.class);
    }

    /**
     * Extensão de localização meta-info para classe.
     *
     * @param parent objeto pai de meta-info
     */
    public MAtencaoDomiciliarCidadaoInput(MetaBean<?> parent) {
        // Nested variant that passes a parent but no alias.
        super(parent, AtencaoDomiciliarCidadaoInput.class);
    }
}
