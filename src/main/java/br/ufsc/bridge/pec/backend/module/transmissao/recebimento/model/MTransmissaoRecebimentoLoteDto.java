/*
 * Holds typed MetaField handles for the seven properties of TransmissaoRecebimentoLoteDto, each
 * pairing a Java type with a property name. The static meta is the root description, and the
 * parent and alias constructors place it under another bean.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model;

import br.ufsc.bridge.metafy.MetaBean;
import br.ufsc.bridge.metafy.MetaField;

import java.time.Instant;

public class MTransmissaoRecebimentoLoteDto extends MetaBean<TransmissaoRecebimentoLoteDto> {

	public static final MTransmissaoRecebimentoLoteDto meta = new MTransmissaoRecebimentoLoteDto();
	
	/**
	 * Each type argument fixes the value type a caller reads for that property. For example,
	 * processado yields Boolean.
	 */
	public final MetaField<Long> id = createField(Long.class, "id");
	public final MetaField<Long> numeroLote = createField(Long.class, "numeroLote");
	public final MetaField<String> responsavel = createField(String.class, "responsavel");
	public final MetaField<String> cpfResponsavel = createField(String.class, "cpfResponsavel");
	public final MetaField<Boolean> processado = createField(Boolean.class, "processado");
	/**
	 * data is an Instant, a point on the timeline with no time zone, unlike the month and year
	 * integers of the CNES DTO.
	 */
	public final MetaField<Instant> data = createField(Instant.class, "data");
	public final MetaField<Long> tipoDadoTransporteId = createField(Long.class, "tipoDadoTransporteId");
	
	public MTransmissaoRecebimentoLoteDto() {
		super(TransmissaoRecebimentoLoteDto.class);
	}
	
	public MTransmissaoRecebimentoLoteDto(MetaBean<?> parent) {
		super(parent, TransmissaoRecebimentoLoteDto.class);
	}
	
	public MTransmissaoRecebimentoLoteDto(MetaBean<?> parent, String alias) {
		super(parent, TransmissaoRecebimentoLoteDto.class, alias);
	}
}
