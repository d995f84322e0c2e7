/*
 * Room entity in table jsonData that stores a raw JSON string under a composite key of id and
 * secondId.
 */
package io.norvaza.data.pojo

import androidx.room.Entity

@Entity(tableName = "jsonData", primaryKeys = ["id", "secondId"])
data class JsonWrappedPOJO(
  val id: String,
  val secondId: String,
  val json: String,
)
