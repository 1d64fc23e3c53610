/*
 * JPA entity for a named collection of GeoJSON features, keeping its bounding box and metadata as
 * unparsed text columns; GeoJsonFeature rows point back to it.
 */
package br.ufsc.bridge.pec.model.geojson;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GeoJsonCollection {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nome;

	@Column(columnDefinition = "text")
	private String bbox;

	@Column(columnDefinition = "text")
	private String metadados;
}
